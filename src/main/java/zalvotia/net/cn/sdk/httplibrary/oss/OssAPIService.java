/*
 * Declares the Retrofit endpoint for uploading a file as one multipart POST to
 * api/aliOSS/uploadFile, with the token and user id sent as query parameters.
 */
package zalvotia.net.cn.sdk.httplibrary.oss;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

interface OssAPIService {

    @Multipart
    @POST("api/aliOSS/uploadFile")
    Call<ResponseBody> postUploadFile(@Query("token") String token,
                                            @Query("appUserId") long userId,
                                            @Part MultipartBody.Part file);

}
