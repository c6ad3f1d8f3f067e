package com.raltazo.iweight.utils.fitbit.entity;

/**
 * A stored Fitbit authorisation: the app user whose weights are synced and the OAuth tokens.
 */
public class FitbitInfo {
    /**
     * Stored as JSON through Gson, so field names are the saved keys. Renaming one drops that
     * value from saved authorisations.
     */
    private String userName;
    private String access_token;
    private String refresh_token;
    private String user_id;
    /**
     * When the access token expires, in ms since the epoch.
     */
    private long expires_at;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getExpires_at() {
        return expires_at;
    }

    /**
     * Set from expires_in by token2Info. A value of 0 counts as already expired in
     * retrieveTokenState.
     */
    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }
}
