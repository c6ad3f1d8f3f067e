/*
 * Non-cancelable loading dialog that runs one account operation on a background thread, chosen by
 * index: 1 or 4 log in, 2 registers, 5 deletes a remote user and 6 logs in through a third party.
 * The workers report through sendMessage to mHandler, which shows a toast and then either starts
 * an automatic login after registration or dismisses the dialog. When the finish flag is set,
 * dismiss opens the next screen based on isusersexisted and finishes the host activity. A
 * successful login saves the email, stores the account locally, creates a per-user table and
 * starts a cloud download.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserDao;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.http.AccountUtils;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.InfosUpAndDown;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.Network;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

public class NewLoadingDialog extends Dialog {

    /**
     * Host activity: it serves as the context, starts the next screen and is finished after a
     * successful login.
     */
    private Activity activity;
    /**
     * String resource id shown under the spinner.
     */
    private int tips;

    public interface DeleteUserDialogCallBack {
        void deleteResult(String deleteResult, NewLoadingDialog loadingDialog);
    }

    /**
     * Receives the delete outcome on the handler thread; index 5 needs it to be non-null by the
     * time the result is posted.
     */
    DeleteUserDialogCallBack deleteUserDialogCallBack;
    /**
     * Set to true only when a login succeeds with a user found; it is passed as the isFinish flag
     * in the message.
     */
    private boolean isFinishActivity = false;
    /*-----------------登录成功失败---------------*/
    private String timeout = "timeout";
    /**
     * These are the reply strings from ConnectServer that the workers compare against; any other
     * reply falls through to the last else branch.
     */
    private String error = "error";
    private String success = "success";
    private String registered = "registered";
    private String notreg = "notreg";
    /*---------------------------------------------*/
    private String emailaddress;
    /**
     * Plain text; the login and registration workers hash it with makeMD5 before sending.
     */
    private String password;
    /**
     * Only the registration constructor sets this; the other constructor leaves it null.
     */
    private String code;
    private boolean isremember;

    private AccountUtils mAccountUtils;

    private static final int SLEEP_TIME = 100;
    private String username = "";
    /**
     * Chooses the worker in onCreate and the next screen in dismiss, where 3 is the only value
     * treated specially.
     */
    private int index;
    private UserDao userDao;
    /**
     * Both DAOs are created in onCreate, before any worker thread starts, so the workers never see
     * them as null.
     */
    private UserInfosSQLiteDAO usersDao;

    /**
     * 注册调用
     *
     * @param context
     * @param themeResId
     * @param tips
     * @param emailaddress
     * @param password
     * @param code
     * @param index
     */
    public NewLoadingDialog(Activity context, int themeResId, int tips, String emailaddress, String password,
                            String code, int index) {
        // Registration constructor; isremember stays false.
        super(context, themeResId);
        this.activity = context;
        this.tips = tips;
        this.emailaddress = emailaddress;
        this.password = password;
        this.code = code;
        this.index = index;
    }

    /**
     * 登录和注销调用
     *
     * @param context
     * @param themeResId
     * @param tips
     * @param emailaddress
     * @param password
     * @param isremember
     * @param index
     */
    public NewLoadingDialog(Activity context, int themeResId, int tips, String emailaddress, String password,
                            boolean isremember, int index) {
        // Constructor for login, delete and third-party login; code stays null.
        super(context, themeResId);
        this.activity = context;
        this.tips = tips;
        this.emailaddress = emailaddress;
        this.password = password;
        this.isremember = isremember;
        this.index = index;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        userDao = new UserDao(activity);
        usersDao = new UserInfosSQLiteDAO();
        mAccountUtils = new AccountUtils();
        // The back button cannot close the dialog; only a dismiss call closes it.
        setCancelable(false);
        ImageView iv = (ImageView) this.findViewById(R.id.iv_loading_progress);
        TextView tv_loading_tip = (TextView) this.findViewById(R.id.tv_loading_tip);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        iv.setAnimation(anim);
        tv_loading_tip.setText(tips);
        // Resets the isAddCompany flag every time the dialog is created, whatever the operation.
        SPUtils.put(getContext(),"isAddCompany",false);

        // Any other index, including 3, starts no worker, so nothing here dismisses the dialog.
        if (index == 1 || index == 4) // 登录
        {
            new Thread(loginRunnable).start();
        } else if (index == 2) // 注册
        {
            new Thread(regRunnable).start();
        } else if (index == 5) // 删除用户
        {
            new Thread(deleteRunnable).start();
        } else if (index == 6) {//第三方登录
            new Thread(loginByThirdRunnable).start();
        }
    }

    // 第三方登录线程
    private Runnable loginByThirdRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Stays server_error when the reply is success but no user is found, so the user
                // sees that toast and the activity is not finished.
                int id = R.string.server_error;
                // 1、连接服务器登录成功，切换到账号详情界面,显示长传下载
                if (NetUtils.isConnected(activity)) {
                    String result = ConnectServer.loginByThird(emailaddress);
                    if (result.equals(notreg)) {
                        id = R.string.not_register;
                    } else if (result.equals(timeout)) {
                        id = R.string.time_out;
                    } else if (result.equals(error)) {
                        id = R.string.server_error;
                    } else if (result.equals(success)) {
                        insertEmailToSp(emailaddress);
                        mAccountUtils.getAccountId(emailaddress,getContext());
                        // Third-party login has no password, so an empty string is stored even
                        // when isremember is true.
                        addOrUpdateUser("");
                        String youkeName = HandleData.returnYoukeName(emailaddress,
                                userDao);
                        usersDao.createNewTable(youkeName);
                        // Example: the reply is success and no local last user exists, so the
                        // count comes from the server download; if that returns 0,
                        // isFinishActivity stays false and no download starts.
                        isusersexisted = isUsersExisted();
                        if (isusersexisted != 0) {
                            isFinishActivity = true;
                            SPUtils.put(getContext(), "isLoginByThird",true);
                            downloadData();
                            id = R.string.login_success;
                        }
                    } else {
                        id = R.string.pwd_error;
                    }
                } else {
                    id = R.string.network_not_available;
                }
                // The result is delivered 1500 ms later through the handler.
                sendMessage(id, false, isFinishActivity, true);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception sends server_error at once, without finishing the activity.
                sendMessage(R.string.server_error, false, false, false);
            }
        }
    };

    /**
     * Written by each message before dismiss runs, because dismiss reads it to decide whether to
     * navigate away.
     */
    boolean isFinish = false;
    /**
     * A no-argument Handler uses the looper of the thread that builds the dialog, so handleMessage
     * and the posted delete callback run there, not on the workers.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int id = bundle.getInt("id");
            boolean isReg = bundle.getBoolean("isReg");
            isFinish = bundle.getBoolean("isFinish");
            T.showLong(activity, id);
            // After a successful registration, the handler starts a login with index 4 and the
            // auto-login tip instead of dismissing; the registration worker has already called
            // dismiss.
            if (isReg) { // to auto login
                Network
                        .login(activity, emailaddress, password,
                                R.string.is_auto_logging,
                                4);
            } else {
                dismiss();
            }
        }
    };


    private int isusersexisted = 0;
    String deleteResult = "";

    // 删除用户线程
    private Runnable deleteCallBackRunnable = new Runnable() {
        // Posted through mHandler so the callback runs on the handler's thread with the dialog
        // itself, leaving the callback to close it.
        @Override
        public void run() {
            deleteUserDialogCallBack.deleteResult(deleteResult, NewLoadingDialog.this);
        }
    };
    private Runnable deleteRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Waits 100 ms before the network work, as the other workers do.
                Thread.sleep(100);
                deleteResult = "";
                if (NetUtils.isConnected(activity)) {
                    // When L.isOpenTags is set, the variant that also sends the stored
                    // push_user_id is used; the id is empty if it was never saved.
                    if (L.isOpenTags) {
                        SharedPreferences sp = activity.getSharedPreferences(
                                StringConstant.SPFILE_NAME,
                                Context.MODE_PRIVATE);
                        String push_user_id = sp.getString("push_user_id", "");
                        deleteResult = ConnectServer.deleteRemoteUserNew(emailaddress,
                                username, push_user_id);
                    } else {
                        deleteResult = ConnectServer.deleteRemoteUser(emailaddress,
                                username);
                    }
                } else {
                    // Offline gives the result "disconnect", and the callback is still posted.
                    deleteResult = "disconnect";
                }
                mHandler.post(deleteCallBackRunnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 登录线程
     */
    private Runnable loginRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(100);
                int id = R.string.server_error;
                // The password is hashed before the connectivity check and is sent only as an MD5
                // string.
                String md5Password = MatchTools.makeMD5(password);
                // 1、连接服务器登录成功，切换到账号详情界面,显示长传下载
                if (NetUtils.isConnected(activity)) {
                    String result = ConnectServer.login(emailaddress, md5Password);
                    if (result.equals(notreg)) {
                        id = R.string.not_register;
                    } else if (result.equals(timeout)) {
                        id = R.string.time_out;
                    } else if (result.equals(error)) {
                        id = R.string.server_error;
                    } else if (result.equals(success)) {
                        insertEmailToSp(emailaddress);
                        mAccountUtils.getAccountId(emailaddress,getContext());
                        addOrUpdateUser(md5Password);
                        String youkeName = HandleData.returnYoukeName(emailaddress, userDao);
                        usersDao.createNewTable(youkeName);
                        // Index 4 follows a registration: it sets isusersexisted to 1 without
                        // checking and skips the download. In dismiss, 1 is not 2, so
                        // AddUserActivity opens.
                        if (index == 4) // 注册后登录
                        {
                            isusersexisted = 1;
                            isFinishActivity = true;
                            id = R.string.login_success;
                        } else // 登录
                        {
                            // A regular login gets 2 when a local last user exists; otherwise it
                            // uses the server's result. Any nonzero value finishes the activity
                            // and starts the download.
                            isusersexisted = isUsersExisted();
                            if (isusersexisted != 0) {
                                isFinishActivity = true;
                                downloadData();
                                id = R.string.login_success;
                            }
                        }
                        WriteLogHandler.getInstance().writeLog("登录下载用户:" + isusersexisted);
                    } else {
                        id = R.string.pwd_error;
                    }
                } else {
                    id = R.string.network_not_available;
                }
                sendMessage(id, false, isFinishActivity, true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 注册线程
     */
    private Runnable regRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(100);
                // Every branch below replaces this 0 with a real string id.
                int id = 0;
                boolean isReg = false;
                String md5Password = MatchTools.makeMD5(password);
                // 1、连接服务器注册成功，跳转至登录界面
                if (NetUtils.isConnected(activity)) {
                    String result = ConnectServer.register(emailaddress, md5Password,
                            code);
                    if (result.equals(registered)) {
                        id = R.string.is_registered;
                    } else if (result.equals(timeout)) {
                        id = R.string.time_out;
                    } else if (result.equals(error)) {
                        id = R.string.server_error;
                    } else if (result.equals(success)) {
                        id = R.string.reg_success;
                        isReg = true;
                        // Closes the dialog on this worker thread; the auto-login follows when the
                        // handler gets the isReg message.
                        dismiss();
                    } else {
                        id = R.string.unknown_error;
                    }
                } else {
                    id = R.string.network_not_available;
                }
                // Registration results are sent at once and never set the finish flag.
                sendMessage(id, isReg, false, false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };


    @Override
    public void dismiss() {
        // If the host activity is destroyed or finishing, the whole dismiss is skipped, including
        // navigation.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            super.dismiss();
            // Mapping: index 3 opens LoginActivity; otherwise isusersexisted 2 opens MainActivity
            // and any other value opens AddUserActivity. Example: a regular login with a saved
            // last user gives 2, so tiaozhuan(1) starts MainActivity.
            if (isFinish) {
                if (index != 3) {
                    if (isusersexisted == 2) {
                        tiaozhuan(1);
                    } else {
                        tiaozhuan(0);
                    }
                } else {
                    tiaozhuan(2);
                }
                // The host activity finishes after the next screen has been started.
                activity.finish();
            }
        }
    }

    /**
     * 发动消息到主线程
     *
     * @param id       提示信息的string Id
     * @param isReg    是否注册成功
     * @param hasDelay 是否有延迟
     */
    private void sendMessage(int id, boolean isReg, boolean isFinish,
                             boolean hasDelay) {
        // isFinish is carried under the "isFinish" key. The login workers pass hasDelay true, so
        // their toast and dismiss come 1500 ms after the worker ends.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("isReg", isReg);
        bundle.putBoolean("isFinish", isFinish);
        msg.setData(bundle);
        if (hasDelay) {
            mHandler.sendMessageDelayed(msg, 1500);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 登录成功后跳转至用户主界面
     *
     * @param isusersexisted
     */
    private void tiaozhuan(int isusersexisted) {
        // The argument codes differ from the field's: 1 opens MainActivity, 0 opens
        // AddUserActivity with the email and login request code, and 2 opens LoginActivity. Any
        // other value starts nothing.
        Intent intent;
        if (isusersexisted == 1) {
            intent = new Intent(getContext(), MainActivity.class);
            activity.startActivity(intent);
        } else if (isusersexisted == 0) {
            intent = new Intent(activity, AddUserActivity.class);
            intent.putExtra("CURRENT_EMAIL", emailaddress);
            intent.putExtra("REQUEST_CODE", Configs.REQUEST_CODE_LOGIN_TO_EDIT);
            activity.startActivity(intent);
        } else if (isusersexisted == 2) {
            intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
    /**
     * 下载云端该用户数据
     */
    private void downloadData() {
        // getBindList runs on the calling worker thread. The record download then runs on its own
        // thread, so the login result is not held up by it.
        DeviceUtils deviceUtils = new DeviceUtils();
        deviceUtils.getBindList(emailaddress, usersDao);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isDownload = InfosUpAndDown.downloadDatas(emailaddress, usersDao);
                WriteLogHandler.getInstance().writeLog("登录下载记录:" + isDownload);
                Intent intent = new Intent("REFRESH_HOME_DATA");
                // The refresh broadcast is sent whether or not the download succeeded.
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * 添加用户
     *
     * @param password
     */
    private void addOrUpdateUser(String password) {
        // 将登录成功的邮箱保存至数据库
        if (isremember) {
            // The password is stored only when isremember is true, otherwise an empty string. find
            // decides between update and add, so an existing email is not added a second time.
            if (userDao.find(emailaddress))
                userDao.update(emailaddress, password, isremember);
            else
                userDao.add(emailaddress, password, isremember);
        } else {
            if (userDao.find(emailaddress))
                userDao.update(emailaddress, "", isremember);
            else
                userDao.add(emailaddress, "", isremember);
        }
    }

    /**
     * 检测是否含有user
     *
     * @return
     */
    private int isUsersExisted() {
        // A saved last user name is written as the current user and the method returns 2. Without
        // one, it returns whatever the server download at login reports.
        String lastUserName = usersDao.getLastUserName(emailaddress);
        if (!TextUtils.isEmpty(lastUserName)) // 有最近一次记录
        {
            L.i("bcznewUI", "users!=null");
            SPUtils.put(getContext(), StringConstant.SP_CurrentUserName, lastUserName);
            return 2;
        } else // 请重新添加user
        {
            return InfosUpAndDown.newDownloadUsersAtLogin(emailaddress, activity, usersDao);
        }
    }

    /**
     * 插入邮箱数据到Sp
     *
     * @param email
     */
    private void insertEmailToSp(String email) {
        // Saves the email under the login-address key, so later code reads the account that just
        // logged in.
        SPUtils.put(getContext(), StringConstant.SP_Login_ADDRESS, email);
    }

}
