/*
 * Defines two string key constants, each equal to its own field name.
 */
package com.raltazo.iweight.config;

public class UserConfig {

    /**
     * 用户登录后统一持有用户的emailaccount
     */
    public static final String ACCOUNT_ID = "ACCOUNT_ID";

    public static final String ERR_MAC = "ERR_MAC"; // 未绑定设备的mac地址


}
