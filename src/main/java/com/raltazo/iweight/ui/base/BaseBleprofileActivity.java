/*
 * Gives every scale callback from PermissionsCheckActivity an empty body, so subclasses override
 * only the events they need. Only the status callback does work: it turns a numeric scale status
 * into a readable message, then sends it to the console log and the log file. It also owns one
 * lazily built loading dialog shared by showLoadingDialog and hideLoadingDialog.
 */
package com.raltazo.iweight.ui.base;

import zalvotia.net.cn.iweightlibrary.entity.AlgorithmInfo;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import zalvotia.net.cn.iweightlibrary.entity.WeiData;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;

import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

public abstract class BaseBleprofileActivity extends PermissionsCheckActivity {

    private LoadingDialog loadingDialog;
    private static final String TAG = "BaseBleprofileActivity";

    @Override
    protected void getZalvotiaDevice(BroadData broadData) {

    }

    @Override
    protected void onGetAuthData(byte[] authPre, byte[] authToken, byte[] authAfter, boolean canRW) {

    }

    @Override
    protected void onGetFatData(boolean isPersonResults, FatData fatData) {

    }

    @Override
    protected void onGetWeightData(WeiData weiData) {

    }

    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {

    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {

    }

    @Override
    protected void onGetResult(int result, String data) {
    }

    @Override
    protected void onGetDID(int did) {

    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {

    }

    @Override
    protected void onServiceUnbound() {

    }

    @Override
    protected void onError(String error, int stage) {

    }

    @Override
    protected void onGetSettingStatus(int status) {
        // A status with no case, such as 26, leaves the message empty, and an empty line is still
        // logged.
        String message = "";
        switch (status) {
            case 0:
                message = "正常";
                break;
            case 1:
                message = "低功耗";
                break;
            case 2:
                message = "低电压";
                break;
            case 3:
                message = "超载";
                break;
            case 4:
                message = "超时";
                break;
            case 5:
                message = "秤不稳定";
                break;
            case 6:
                // Status 6 appends the stored default weight unit (0 if none is stored), e.g. unit
                // 1 gives the success text followed by 1.
                message = "设置单位成功" + SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0);
                break;
            case 7:
                message = "设置单位失败";
                break;
            case 8:
                message = "设置时间成功";
                break;
            case 9:
                message = "设置时间失败";
                break;
            case 10:
                message = "设置用户成功";
                break;
            case 11:
                message = "设置用户失败";
                break;
            case 12:
                message = "更新用户列表成功";
                break;
            case 13:
                message = "更新用户列表失败";
                break;
            case 14:
                message = "更新用户成功";
                break;
            case 15:
                message = "更新用户失败";
                break;
            case 16:
                message = "没有历史记录";
                break;
            case 17:
                message = "历史记录开始发送";
                break;
            case 18:
                message = "历史记录发送结束";
                break;
            case 19:
                message = "没有匹配的用户";
                break;
            case 20:
                message = "阻抗值测量中";
                break;
            case 21:
                message = "阻抗测量失败";
                break;
            case 22:
                message = "蓝牙请求断开";
                break;
            case 23:
                message = "设置DID成功";
                break;
            case 24:
                message = "设置DID失败";
                break;
            case 25:
                message = "数据发送结束";
                break;
            case -1:
                message = "未知指令";
                break;

        }
        // The same message goes to the console log and, with a prefix, to the log file.
        L.i("BaseBleprofileActivity", message);
        WriteLogHandler.getInstance().writeLog("秤当前状态:" + message);
    }

    /**
     * The message only takes effect when the dialog is built; while a dialog exists, later calls
     * show it again with its first message.
     */
    protected void showLoadingDialog(int message) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, message);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Whether the dialog is closed by the user or through hideLoadingDialog, this
                    // ends with the field at null, so the next show builds a new dialog.
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field makes repeated hide calls do nothing.
            loadingDialog = null;
        }
    }
}
