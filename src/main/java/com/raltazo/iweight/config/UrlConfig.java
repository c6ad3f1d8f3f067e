/*
 * Collects the server endpoints, each built by appending a path to one base address. That base is
 * read from the iweight.server system property, with a built-in default. Static fields initialise
 * in textual order, so url must stay above every field that uses it.
 */
package com.raltazo.iweight.config;

public class UrlConfig {

    public static final String url = System.getProperty("iweight.server", "http://scale-service.example/register/");
    /**
     * Fixed rather than derived from url, so overriding the property leaves this address
     * unchanged.
     */
    public static final String image_url = "http://scale-service.example/app/iWeight/";
    /**
     * replace drops every "register/" in the base, giving the server root one level above the
     * register path.
     */
    public static final String res_url = url.replace("register/", ""); // 上传文件(OSS)的访问根地址
    public static final String REGISTER_URL = url + "userinfo/register";
    public static final String login_url = url + "userinfo/login";
    public static final String loginByThird_url = url + "userinfo/thirdLogin";
    public static final String exchangeTags_url = url + "weightpush/addPushInfo";//交换tags
    public static final String unbindEmailWithUserId_url = url + "weightbind/queryBind";
    /**
     * Ends with a query parameter name and an equals sign, so the email address is appended by the
     * caller.
     */
    public static final String modify_url = url + "userinfo/modify?emailAddress=";
    public static final String pwd_url = url + "userinfo";
    public static final String download_suoyou_data_url = url + "weightdata/selectDatas";
    public static final String upload_suoyou_data_url_with_adc = url + "weightdata/insertList";
    public static final String new_upload_users_multiply_url = url + "weightuser/getWeiUserList";
    /**
     * The trailing slash leaves room for a path segment appended by the caller.
     */
    public static final String delete_user_single_url = url + "weightuser/deleteInfo/";
    public static final String BIND_DEVICE_URL = url + "device/bind"; //设备与user 绑定
    public static final String UNBIND_DEVICE_URL = url + "device/unBind"; //  设备与user 解绑
    public static final String POST_BLE_INFO_URL = url + "weightuser/pushBTInfo"; // 上传当前设备的状态 以及最新的数据
    /**
     * Like modify_url, expects the email address appended after the equals sign.
     */
    public static final String GET_DEVICE_LIST_URL = url + "device/bindList?emailAddress="; // 获取绑定设备列表
    public static final String POST_ACTIVE_URL = url + "api/v2/user/active"; //激活计数器
    public static final String DOWNLOAD_OLD_DATA_URL = url + "weightdata/getWeightHistoryList";
    public static final String GET_DEVICE_STRAT_ON = url + "api/v2/user/getAppInfo";
    public static final String POST_FEEDBACK_URL = url + "api/v2/user/feedback";//意见反馈
    public static final String POST_LOGOUT_ACCOUNT = url + "userinfo/delAccount";//登出账号
    public static final String GET_DEVICE_ADD_USER = url + "api/v2/user/addUserCompanyRelation";// 管理员添加user
    public static final String DELETE_SINGLE_DATA_URL = url + "weightdata/deleteSingleData";//删除单条历史数据
    public static final String GET_DEVICE_GET_EMAIL = url + "api/v2/user/getEmailIdByAccount";//get account

    public static final String get_rest_pwd_verify_code_url = url + "api/v2/user/sendEmailByForgetPassword";
    public static final String rest_pwd_url = url + "api/v2/user/resetPassword";

}
