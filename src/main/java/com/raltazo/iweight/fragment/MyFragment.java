/*
 * Builds the My tab from shared row layouts, each with a title and a value text, and sends taps to
 * other screens or to the host. onViewCreated reads the saved Google Fit name and the Fitbit user,
 * sets the rows up once, and then fills their values through refreshItems. refreshItems runs again
 * whenever the tab is shown and after any activity result, and the two setSync methods update a
 * single row from outside. Every row lookup goes through contentView, so rows can only be touched
 * after inflateContentLayout has run.
 */
package com.raltazo.iweight.fragment;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.alarm.AddAlarmWork;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.DeviceManageActivity;
import com.raltazo.iweight.ui.FaqActivity;
import com.raltazo.iweight.ui.SetDefaultUnitActivity;
import com.raltazo.iweight.ui.UserManageActivity;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.dialog.NotifyDisableDialog;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * The My tab: user management (2), units (3), scale management (5), binding a scale (6), Google Fit
 * and Fitbit sync (through the main activity; not offered in China), account, FAQ and the daily
 * weigh-in reminder (AddAlarmWork). BaseFragment handles the results of the numbered screens.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;
    /**
     * Cached names for the two sync rows, so refreshItems can redraw them without reading storage
     * again.
     */
    private String googleFitUserName;
    private String fitbitUserName;
    /**
     * Held in a field so the dialog's own callbacks can dismiss it.
     */
    private NotifyDisableDialog notifyDisableDialog;

    public static MyFragment newInstance(String title) {
        return (MyFragment) newInstance(new MyFragment(), title);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_my, container, false);
        return contentView;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected int setTitleType() {
        return TITLE_TYPE_TOOLBAR;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getArguments().getString("info"));
        setTitleRight(-1);
        // Defaults to an empty string when no Google Fit user is saved, which leaves the row value
        // blank.
        googleFitUserName = (String) SPUtils.get(getContext(), "FIT_USER_NAME", "");
        FitbitInfo fitbitInfo = FitbitUtils.getFitbitInfo();
        // When isToken returns true the Fitbit row stays blank; otherwise it shows the stored
        // Fitbit user name.
        fitbitUserName = FitbitUtils.isToken(fitbitInfo) ? "" : fitbitInfo.getUserName();
        // initItems must run before refreshItems: it finds each row, sets its title and click
        // listener, and hides the fit rows where needed.
        initItems();
        refreshItems();
    }

    private void initItems() {
        setItem(R.id.my_item_user_manage, R.string.my_user_manage);
        setItem(R.id.my_item_unit, R.string.my_unit);
        setItem(R.id.my_item_device_manage, R.string.hint_my_device);
        setItem(R.id.my_item_bind_device, R.string.my_bind_device);
        setItem(R.id.my_item_google_fit, R.string.fit_google);
        setItem(R.id.my_item_fitbit, R.string.fitbit);
        setItem(R.id.my_item_account, R.string.me_account_security_title);
        setItem(R.id.my_item_faq, R.string.my_faq);
        setItem(R.id.my_item_reminder, R.string.my_reminder);
        // Fit sync is not set up in China (MainActivity.initFit), so its entries are hidden there.
        if (UtilsSundry.isInChina(getContext())) {
            // Hidden rows still get their values set by refreshItems but stay invisible.
            contentView.findViewById(R.id.my_item_google_fit).setVisibility(View.GONE);
            contentView.findViewById(R.id.my_item_fitbit).setVisibility(View.GONE);
        }
    }

    private void setItem(int itemId, int title) {
        View item = contentView.findViewById(itemId);
        // The shared row layout has a left icon that these rows leave hidden.
        item.findViewById(R.id.iv_my_left).setVisibility(View.GONE);
        ((TextView) item.findViewById(R.id.tv_my_title)).setText(title);
        item.setOnClickListener(this);
    }

    private void setItemValue(int itemId, String value) {
        // Guards against a setSync call that arrives before the view has been inflated.
        if (contentView == null) return;
        ((TextView) contentView.findViewById(itemId).findViewById(R.id.tv_my_value)).setText(value);
    }

    /**
     * Shows the current user in the title and the current units and sync accounts in the rows.
     */
    private void refreshItems() {
        // currentUser comes from BaseFragment and may have changed while the tab was hidden.
        setTitleLeft(currentUser);
        // A height unit setting of 1 shows feet/inch; any other value shows the default height
        // unit string.
        String heightUnit = DataUtils.initHeightUnit(getContext()) == 1
                ? getString(R.string.height_unit_feet) + "/" + getString(R.string.height_unit_inch)
                : getString(R.string.height_hint_danwei);
        // The weight unit int is cast to byte for getWeiUnitStr, and the row reads as weight unit
        // / height unit.
        setItemValue(R.id.my_item_unit, DataUtils.getWeiUnitStr(getContext(),
                (byte) DataUtils.initWeightUnit(getContext())) + " / " + heightUnit);
        setItemValue(R.id.my_item_google_fit, googleFitUserName);
        setItemValue(R.id.my_item_fitbit, fitbitUserName);
        // Empty until a reminder has been set for the first time.
        setItemValue(R.id.my_item_reminder, (String) SPUtils.get(getContext(), "REMINDER_TIME", ""));
    }

    /**
     * The picked time becomes the daily reminder (replacing the one set before); when the app may
     * not post notifications, NotifyDisableDialog offers the system settings.
     */
    private void setReminder() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(getContext(), (picker, hour, minute) -> {
            AddAlarmWork.addWork(AddAlarmWork.WORK_TAG_1, hour, minute);
            // Zero-padded with Locale.US, so hour 7 and minute 5 give "07:05". This is the same
            // text saved for refreshItems to show later.
            String time = String.format(Locale.US, "%02d:%02d", hour, minute);
            SPUtils.put(getContext(), "REMINDER_TIME", time);
            setItemValue(R.id.my_item_reminder, time);
            // The reminder is scheduled and saved even when notifications are off; the dialog only
            // points to the settings screen.
            if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                notifyDisableDialog = new NotifyDisableDialog(getContext(), new NotifyDisableDialog.OnSettingListener() {
                    @Override
                    public void toSettings() {
                        notifyDisableDialog.dismiss();
                        // EXTRA_APP_PACKAGE makes the settings screen open on this app's
                        // notification page.
                        startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName()));
                    }

                    @Override
                    public void cancel() {
                        notifyDisableDialog.dismiss();
                    }
                });
                notifyDisableDialog.show();
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * Updates the cache as well as the row, so a later refreshItems keeps the new name.
     */
    public void setSyncGoogleFitItem(String userName) {
        googleFitUserName = userName;
        setItemValue(R.id.my_item_google_fit, userName);
    }

    public void setSyncFitbitItem(String userName) {
        fitbitUserName = userName;
        setItemValue(R.id.my_item_fitbit, userName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The contentView check skips the refresh when the hidden state changes before the view
        // exists.
        if (!hidden && contentView != null) {
            refreshItems();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_item_user_manage:
                openActForResult(UserManageActivity.class, Configs.REQUEST_CODE_MY_TO_USR_MANAGE, emailAddress, null);
                break;
            case R.id.my_item_unit:
                openActForResult(SetDefaultUnitActivity.class, Configs.REQUEST_CODE_MY_TO_CHANGE_UNIT, emailAddress, null);
                break;
            case R.id.my_item_device_manage:
                // Request code 5 is passed as a literal, unlike the Configs codes used by the
                // other rows.
                my2DeviceManage(DeviceManageActivity.class, 5, deviceData);
                break;
            case R.id.my_item_bind_device:
                openActForResult(BindDeviceActivity.class, Configs.REQUEST_CODE_MY_TO_BIND_DEVICE, emailAddress, null);
                break;
            case R.id.my_item_google_fit:
                // Sync is handed to impl with the current user's name; nothing happens when impl
                // or currentUser is null.
                if (impl != null && currentUser != null) {
                    impl.syncGoogleFit(currentUser.getName());
                }
                break;
            case R.id.my_item_fitbit:
                if (impl != null && currentUser != null) {
                    impl.syncFitbit(currentUser.getName());
                }
                break;
            case R.id.my_item_account:
                openAct(AccountSecurityActivity.class);
                break;
            case R.id.my_item_faq:
                openAct(FaqActivity.class);
                break;
            case R.id.my_item_reminder:
                setReminder();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after every request code and result, a cancel included, so a unit or user
        // change shows at once.
        refreshItems();
    }

    /**
     * Title clicks are ignored on this tab.
     */
    @Override
    protected void onTitleLeftClick(View view) {

    }

    @Override
    protected void onTitleMiddleClick(View view) {

    }

    @Override
    protected void onTitleRightClick(View view) {

    }
}
