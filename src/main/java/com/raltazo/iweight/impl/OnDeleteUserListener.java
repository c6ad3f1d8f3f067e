/*
 * Callback that reports whether deleting a network user succeeded, with no other detail.
 */
package com.raltazo.iweight.impl;

/**
 * 删除网络用户的监听
 */
public interface OnDeleteUserListener {
    void onDeleteState(boolean success);
}
