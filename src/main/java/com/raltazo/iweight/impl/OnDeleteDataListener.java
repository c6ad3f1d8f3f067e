/*
 * Callback for deleting network data, reporting success and the batch id affected.
 */
package com.raltazo.iweight.impl;

/**
 * 删除网络数据回调
 */
public interface OnDeleteDataListener {
    void onDeleteState(boolean success, int batchId);
}
