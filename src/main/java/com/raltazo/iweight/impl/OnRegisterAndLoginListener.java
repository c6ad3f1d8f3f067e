/*
 * Callback for register and login results; implementers must handle login, and register does
 * nothing by default.
 */
package com.raltazo.iweight.impl;

public interface OnRegisterAndLoginListener {
    default void onRegister(String account, String password, int code){};
    void onLogin(String account, String password, int code);
}
