/*
 * Callback that passes a mac string and a name through getDID.
 */
package com.raltazo.iweight.impl;

public interface OnGetDIDLIstener {
    void getDID(String mac, String name);
}
