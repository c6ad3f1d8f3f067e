package com.raltazo.iweight.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 配置信息
 */

public class Configs {
    // SharedPreferences key: 是否同意隐私条款
    public static final String SP_AGREE_PRIVACY = "AGREE_PRIVACY";
    // SharedPreferences key: 首页默认显示的体成分项
    public static final String SP_DEFAULT_SHOW_ITEMS = "DEFAULT_SHOW_ITEMS";
    /**
     * Body-composition item types shown on the home page by default; order here is display order.
     */
    public static final List<Integer> DEFAULT_SHOW_ITEMS = new ArrayList<Integer>() {
        // Needed because the anonymous ArrayList subclass is itself Serializable.
        private static final long serialVersionUID = -803877517494147894L;

        {
        // Values are item type codes used elsewhere; the list is public and mutable, so callers
        // must copy it before changing it or every later reader sees the change.
        add(19); add(17); add(18); add(0); add(1); add(2); add(3); add(4); add(5); add(6); }};

    /** 启动广播信息 - 刷新首页数据  **/
    public static final String REFRESH_HOME_DATA = "REFRESH_HOME_DATA";

    /** Intent extra - 用户添加页面请求代码  **/
    public static final String EXTRA_REQUEST_CODE = "REQUEST_CODE";
    /** 请求代码 - HomeFragment -> UserSearch -> UserAdd - 游客模式  **/
    public static final int REQUEST_CODE_VISITOR = 1;
    /** 请求代码 - MyFragment -> UserManage - 用户管理模式  **/
    public static final int REQUEST_CODE_MY_TO_USR_MANAGE = 2;
    /** 请求代码 - MyFragment -> ChangeUnit - 单位切换模式  **/
    public static final int REQUEST_CODE_MY_TO_CHANGE_UNIT = 3;
    /** 请求代码 - MyFragment -> EditAccount - 修改账号信息  **/
    public static final int REQUEST_CODE_MY_TO_EDIT = 4;
    /** 请求代码 - MyFragment -> DeviceManage - 秤管理  **/
    public static final int REQUEST_CODE_MY_TO_DEVICE_MANAGE = 5;
    /** 请求代码 - MyFragment -> BindDevice - 绑定设备  **/
    public static final int REQUEST_CODE_MY_TO_BIND_DEVICE = 6;
    /** 请求代码 - UserManage -> UserEdit  **/
    public static final int REQUEST_CODE_MANAGE_TO_EDIT = 7;
    /** 请求代码 - UserManage -> UserAdd  **/
    public static final int REQUEST_CODE_MANAGE_TO_ADD = 8;
    /** 请求代码 - DeviceManage -> EditDevice  **/
    public static final int REQUEST_CODE_DEVICE_MANAGE_TO_EDIT = 9;
    /** 请求代码 - DeviceManage -> BindDevice - 绑定设备  **/
    public static final int REQUEST_CODE_DEVICE_MANAGE_TO_BIND = 10;

    /** 请求代码 - 试用  **/
    public static final int REQUEST_CODE_TRY = 11;
    /** 请求代码 Login - 编辑账号  **/
    public static final int REQUEST_CODE_LOGIN_TO_EDIT = 12;
    /** 请求代码 User -> BindDevice - 绑定设备  **/
    public static final int REQUEST_CODE_USER_TO_BIND = 13;
    /** 请求代码 HomeFragment -> UserAdd  **/
    public static final int REQUEST_CODE_HOME_TO_ADD_USER = 0;
    /** 请求代码 HomeFragment -> UserAdd - 有从设备获取数据  **/
    public static final int REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA = 14;
    /** 请求代码 HomeFragment -> DeviceRecord  **/
    public static final int REQUEST_CODE_HOME_TO_DEVICE_RECORD = 15;

    /** Intent extra - 用户信息  **/
    public static final String EXTRA_USER_INFO = "USER_INFO";
    /** Intent extra - 是否当前用户  **/
    public static final String EXTRA_IS_CURRENT_USER = "IS_CURRENT_USER";
    /** Intent extra - 是否修改User表数据  **/
    public static final String EXTRA_USER_CHANGED = "USER_CHANGED";
    /** Intent extra - 是否删除User中当前用户  **/
    public static final String EXTRA_USER_DELETED = "USER_DELETED";
    /** Intent extra - 用户体重单位  **/
    public static final String EXTRA_USER_WEIGHT_UNIT = "WEIGHT_UNIT";
    /** Intent extra - 当前账号邮箱  **/
    public static final String EXTRA_CURRENT_EMAIL = "CURRENT_EMAIL";

    /** Intent extra - 体成分数据  **/
    public static final String EXTRA_BODY_FAT_DATA = "BODY_FAT_DATA";
    /** Intent extra - 体成分数据类型  **/
    public static final String EXTRA_BODY_TYPE = "BODY_TYPE";
    /** Intent extra - 主页点击体成分指数的类型  **/
    public static final String EXTRA_CLICK_ITEM_TYPE = "ITEM_TYPE";

    /** Intent extra - 设备体重数据  **/
    public static final String EXTRA_DEVICE_DATA = "DEVICE_DATA";
    /** Intent extra - 设备体重数据列表  **/
    public static final String EXTRA_DEVICE_RECORD_DATA_LIST = "DEVICE_RECORD_DATA_LIST";
    /** Intent extra - 体重记录时间  **/
    public static final String EXTRA_RECORD_DATA_DATE = "RECORD_DATA_TIME";

    /** Intent extra - 设备体重数据是否修改flag  **/
    public static final String EXTRA_DEVICE_DATA_CHANGED = "DEVICE_DATA_CHANGED";
    /** Intent extra - 设备体重记录删除  **/
    public static final String EXTRA_DEVICE_RECORD_DELETE = "DEVICE_RECORD_DELETE";
    /** Intent extra - 体重记录是否修改flag  **/
    public static final String EXTRA_RECORD_DATA_CHANGED = "RECORD_DATA_CHANGED";
    /** Intent extra - 设备修改标志  **/
    public static final String EXTRA_DEVICE_EDITED = "DEVICE_EDITED";
    /** Intent extra - 删除设备  **/
    public static final String EXTRA_DEVICE_DELETE = "DEVICE_DELETE";

    /**
     * Device names treated as DID devices; matching code elsewhere compares against these exact
     * strings, so case matters.
     */
    public static final String[] DID_DEVICE_NAME = {
            "SWAN", "icomon"
    };
}
