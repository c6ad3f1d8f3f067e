package com.raltazo.iweight.utils.fitbit.entity;

/**
 * Fitbit's OAuth 2.0 token response; field names are the JSON keys.
 */
public class FitbitToken {
    /**
     * Gson fills these fields by name from the token response. A renamed field stays null or 0.
     */
    private String access_token;
    private String refresh_token;
    private String user_id;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Lifetime of the access token in seconds.
     */
    public long getExpires_in() {
        return expires_in;
    }
}
