/*
 * Retrofit turns each method into an HTTP POST against the base URL it is built with. Each returns
 * a Call that does nothing until it is executed or enqueued, and each Call runs once. Form-encoded
 * routes send their arguments as fields. postCheckIfLogProvider sends a body map instead,
 * converted by whatever converter the Retrofit instance has.
 */
package zalvotia.net.cn.sdk.httplibrary;

import zalvotia.net.cn.sdk.httplibrary.account.bean.AccountIdHttpBean;
import zalvotia.net.cn.sdk.httplibrary.account.bean.CheckIfLogProviderBean;
import zalvotia.net.cn.sdk.httplibrary.account.bean.SubUserListHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.DidAppInfoHttpBean;
import zalvotia.net.cn.sdk.httplibrary.device.bean.UserCompanyRelationHttpBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit routes of the account server, relative to its ".../register/" base (the paths of
 * com.raltazo.iweight.config.UrlConfig).
 */
public interface APIService {

    /**
     * Sends the address as the single form field "emailaddress".
     */
    @FormUrlEncoded
    @POST("api/v2/user/getEmailIdByAccount")
    Call<AccountIdHttpBean> getAccountId(@Field("emailaddress") String emailAddress);

    /**
     * Same field as getAccountId, but the reply maps to the sub-user list.
     */
    @FormUrlEncoded
    @POST("weightuser/getWeiUserList")
    Call<SubUserListHttpBean> downloadAllSubUserList(@Field("emailaddress") String emailAddress);

    /**
     * Posts to the same path as downloadAllSubUserList but sends every entry of params as a form
     * field. Retrofit rejects null keys or values in a FieldMap.
     */
    @FormUrlEncoded
    @POST("weightuser/getWeiUserList")
    Call<SubUserListHttpBean> uploadAllSubUserList(@FieldMap Map<String, Object> params);

    /**
     * Sent as JSON, as the Content-Type header the caller puts in headers says.
     */
    @POST("api/v2/user/checkIfLogProvider")
    Call<CheckIfLogProviderBean> postCheckIfLogProvider(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * Each map entry becomes one form field, with its value's toString.
     */
    @FormUrlEncoded
    @POST("api/v2/user/addUserCompanyRelation")
    Call<UserCompanyRelationHttpBean> addUserCompanyRelation(@FieldMap Map<String, Object> params);

    /**
     * did is sent as its decimal text next to the email field.
     */
    @FormUrlEncoded
    @POST("api/v2/user/getAppInfo")
    Call<DidAppInfoHttpBean> getDidAppInfo(@Field("did") int did, @Field("emailaddress") String emailAddress);
}
