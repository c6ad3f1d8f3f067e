/*
 * Shows a sync prompt for Google Fit or Fitbit, with the title and tip built from the service
 * name. The buttons swap roles: the cancel button, labelled OK, calls queryUser with the local
 * user name. The OK button, labelled change user, calls changeUser with the synced account name,
 * or the local name when that is empty. isSingle hides the change-user button, so only the query
 * path is left.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.SetBaseDialog;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FitSyncDialog extends SetBaseDialog {

    /**
     * 0 google fit
     * 1 fitbit
     */
    @TypeFit
    private int typeFit;
    private String userName;
    private String syncUserName;
    private FitbitInfo fitbitInfo;
    private FitSyncListener listener;
    private boolean isSingle;

    public FitSyncDialog(Context context,@TypeFit int typeFit, @NonNull String userName, @NonNull String syncUserName, FitSyncListener listener, boolean isSingle) {
        super(context);
        this.typeFit = typeFit;
        this.userName = userName;
        this.syncUserName = syncUserName;
        this.listener = listener;
        this.isSingle = isSingle;
    }

    /**
     * The synced name comes from fitbitInfo.getUserName(), so fitbitInfo must not be null here.
     */
    public FitSyncDialog(Context context,int typeFit, String userName,FitbitInfo fitbitInfo, FitSyncListener listener, boolean isSingle) {
        super(context);
        this.typeFit = typeFit;
        this.userName = userName;
        this.fitbitInfo = fitbitInfo;
        this.listener = listener;
        this.isSingle = isSingle;
        this.syncUserName = fitbitInfo.getUserName();
    }  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidthPercentage(0.8f);

        // Each case passes the service name into the same title and tip format strings.
        switch (typeFit) {
            case TypeFit.TYPE_GOOGLE_FIT:
                setTvTitle(context.getString(R.string.fit_sync_data, context.getString(R.string.fit_google)));
                setTvDialogTips(context.getString(R.string.fit_sync_user, context.getString(R.string.fit_google)));
                break;
                case TypeFit.TYPE_FITBIT:
                    setTvTitle(context.getString(R.string.fit_sync_data, context.getString(R.string.fitbit)));
                    setTvDialogTips(context.getString(R.string.fit_sync_user, context.getString(R.string.fitbit)));
                default:
                    break;
        }
        setTitleBold(true);//标题加粗
        setBtnCancelTextColor();//设置取消按键字体颜色
        setBtnCancelText(R.string.ok);//代替取消按键，改为ok
        setBtnOkText(R.string.fit_change_user);//代替ok按键，改为fit change user
        // When isSingle is true, the change-user button is hidden, so only the query path is left.
        if (isSingle) {
            setBtnOkGone();
        }
    }  

    @Override
    protected void ok() {
        // For example, an empty syncUserName sends userName; otherwise the synced account name is
        // sent.
        listener.changeUser(typeFit, TextUtils.isEmpty(syncUserName) ? userName : syncUserName);
        dismiss();
    }

    @Override
    protected void onCancel() {
        // The query always uses the local userName, whichever constructor was used.
        listener.queryUser(typeFit, userName);
        dismiss();
    }

    public interface FitSyncListener {
        void changeUser(@TypeFit int typeFit, String userName);
        void queryUser(@TypeFit int typeFit, String userName);
    }

    /**
     * SOURCE retention means the allowed values are checked only by tools at build time; any int
     * is accepted at run time.
     */
    @IntDef({TypeFit.TYPE_GOOGLE_FIT, TypeFit.TYPE_FITBIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFit {
        int TYPE_GOOGLE_FIT = 0;
        int TYPE_FITBIT = 1;
    }
}
