/*
 * Callback that splits a request into success with an integer code, or an error with no detail.
 */
package com.raltazo.iweight.impl;

public interface OnRequestListener {

    void onRequestSuccess(int code);

    void onRequestError();
}
