/*
 * Writes the user's body weight to Google Fit. A single shared instance signs the user in, asks
 * for Fit permissions, starts recording for the weight data types and inserts weight readings
 * through the history API. buildConfigClient starts the flow from an activity: with a signed-in
 * account and a stored user name it subscribes at once, otherwise it launches sign-in, whose
 * result the caller must pass to resultforSingin. The activity is held weakly, and the account
 * field is shared by the subscription callbacks and the background insert task. A failure with
 * status 5000 clears the stored name and the account, so the next buildConfigClient goes through
 * sign-in again.
 */
package com.raltazo.iweight.utils.googleFit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GoogleFitUtil {

    /**
     * Created once by getInstance; later calls get this same object back.
     */
    private static volatile GoogleFitUtil instance = null;

    private String userName;

    /**
     * Grants write access to both weight data types; subscribe checks these grants before
     * recording and does nothing if this is null because building it threw.
     */
    private FitnessOptions fitnessOptions;
    /**
     * google signin request code
     */
    public static int GOOGLE_SIGN_IN = 111;
    /**
     * fit permissions request code
     */
    public static int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 112;

    /**
     * Filled from sign-in or the last signed-in account; null is what isConnected treats as
     * disconnected, and the insert task skips writing while it is null.
     */
    private GoogleSignInAccount account;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Preference key for the stored user name; an empty value means no completed connection, or
     * one cleared after a status 5000 error.
     */
    public final static String SP_FIT_USER_NAME = "FIT_USER_NAME";
    private OnFitConnectListener listener;


    private String TAG = getClass().getName();
    private GoogleFitUtil(String userName, OnFitConnectListener listener){
        try {
            this.userName = userName;
            this.listener = listener;
            fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.AGGREGATE_WEIGHT_SUMMARY, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getUserName(){
        return this.userName;
    }

    /**
     * GoogleFitUtil singleton
     */
    public static GoogleFitUtil getInstance(String userName, OnFitConnectListener listener){
        // The name and listener are used only when the instance is first created; later calls
        // return the existing instance with its original listener, so a new name must go through
        // setUserName.
        synchronized (GoogleFitUtil.class){
            if (instance == null){
                synchronized (GoogleFitUtil.class){
                    if (instance == null){
                        instance = new GoogleFitUtil(userName, listener);
                    }
                }
            }
            return instance;
        }
    }

    public boolean isConnected() {
        // Only checks that an account object is held; it does not check Fit permissions.
        return account != null;
    }

    public void disconnect() {
        if (isConnected()) {
            account = null;
        }
    }

    /**
     * 1.判断是否设置过用户名,设置过直接订阅，未设置走登陆
     * @param activity
     */
    public void buildConfigClient(Activity activity) {
        // Only a weak reference is kept, so this singleton does not keep the activity alive
        // after it is destroyed.
        this.activityRef = new WeakReference<>(activity);
        try {
            /**
             * 判断有没有用户登陆
             */
            account = GoogleSignIn.getLastSignedInAccount(activity);
            // A non-empty stored name marks an earlier successful connection; it must be present
            // together with an account before sign-in is skipped.
            String oldName = (String) SPUtils.get(activity, SP_FIT_USER_NAME, "");
            if (account != null && !TextUtils.isEmpty(oldName)){
                subscribe(activity, account);
            }else {
                signIn(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * login
     */
    private void signIn(Activity activity) {
        // Asks for the body read and write scopes along with profile data; the result comes back
        // through the activity's result callback with GOOGLE_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN);
    }

    /**
     * subscribe
     *
     * @param account
     */
    private void subscribe(Activity activity, GoogleSignInAccount account) {
        if (null != activity) {
            if (fitnessOptions == null)
                return;
            // Missing grants trigger a permission request answered with
            // GOOGLE_FIT_PERMISSIONS_REQUEST_CODE; this class has no handler for that result, so
            // recording starts only on a later call.
            if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
                GoogleSignIn.requestPermissions(
                        activity,
                        GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                        account,
                        fitnessOptions);
            } else {
                // Each subscription has its own success callback, so on a first connection
                // onFitConnect can be called twice, once per data type.
                subscribe(DataType.TYPE_WEIGHT);
                subscribe(DataType.AGGREGATE_WEIGHT_SUMMARY);//read data summary
            }
        }
    }

    /**
     * subscribe
     *
     * @param dataType
     */
    private void subscribe(DataType dataType) {
        // The activity may already have been collected, in which case nothing is subscribed.
        Activity activity = activityRef.get();
        if (activity == null){
            return;
        }
        // Re-reads the signed-in account and overwrites the shared field, so a null result here
        // also makes isConnected false.
        account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null){
            return;
        }
        Fitness.getRecordingClient(activity, account)
                .subscribe(dataType)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i(TAG, "订阅成功:" + aVoid);
                        WriteLogHandler.getInstance().writeLog("GoogleFit连接成功");
                        String oldUserName = (String) SPUtils.get(activity.getApplicationContext(), SP_FIT_USER_NAME, "");
                        // Success is reported only while no user name is stored, which means on a
                        // first connection and not on later automatic subscriptions.
                        if (listener != null && TextUtils.isEmpty(oldUserName)) {
                            listener.onFitConnect(userName);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "订阅失败: " + e.getMessage());
                        // Status 5000 clears the stored name and drops the account, so the next
                        // buildConfigClient goes through sign-in again; the listener is told about
                        // the error in every case.
                        if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 5000){
                            SPUtils.put(activity, SP_FIT_USER_NAME, "");
                            disconnect();
                        }
                        if (listener != null){
                            listener.onFitConnectErr();
                        }
                    }
                });
    }

    public void insertData(Context context, String userName, float weight) {
        // A name that differs from the current one is silently ignored; TextUtils.equals treats
        // two nulls as equal, so a null name matches while none is set.
        if (TextUtils.equals(this.userName, userName)) {
            new InsertDataTask(context, weight).execute();
        }
    }

    private DataSet insertFitnessData(Context context, float weight) {
        L.e(TAG, "Creating a new data insert custom request.");
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // The point covers the hour ending now; for example, at 10:00 the interval runs from 09:00
        // to 10:00.
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();
        //Create a data source
        DataSource weightSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();
        // A raw data source tagged with this app's package holds exactly one weight point.
        DataSet weightDataSet = DataSet.create(weightSource);

        DataPoint weightPoint =
                weightDataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        weightPoint.getValue(Field.FIELD_WEIGHT).setFloat(weight);

        weightDataSet.add(weightPoint);

        return weightDataSet;
    }

    public void resultforSingin(Intent data) {
        Activity activity = activityRef.get();
        // Without a live activity the sign-in result is dropped and the listener is not called.
        if (null == activity) {
            return;
        }
        try {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (null != result && result.isSuccess()) {
                Log.e(TAG, "成功");
                // getResult throws ApiException on failure; that path only logs, so the listener
                // is not told about the error.
                account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                subscribe(activity, account);
            } else {
                if (listener != null){
                    listener.onFitConnectErr();
                }
            }
        } catch (ApiException e) {
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    public interface OnFitConnectListener{
        void onFitConnect(String userName);
        void onFitConnectErr();
    }

    private class InsertDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * The 70 is always overwritten by the constructor.
         */
        float weight = 70;
        Context context;

        public InsertDataTask(Context context, float weight) {
            this.weight = weight;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Create a new dataset
            DataSet weightDataSet = insertFitnessData(context, weight);

            // Invoke the History API to insert the data
            if (null == account){
                return null;
            }
            // insertData is asynchronous, so doInBackground returns at once and the success or
            // failure callbacks run later.
            Fitness.getHistoryClient(context, account)
                    .insertData(weightDataSet)
                    .addOnSuccessListener(aVoid -> {
                        WriteLogHandler.getInstance().writeLog("同步体重到Google成功:" + weight);
                    })
                    .addOnFailureListener(e -> {
                        // Same status 5000 handling as a failed subscription: the stored name and
                        // account are cleared, but no listener is called here.
                        if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 5000){
                            SPUtils.put(context, SP_FIT_USER_NAME, "");
                            disconnect();
                        }
                        WriteLogHandler.getInstance().writeLog("同步体重到Google失败:" + e.toString());
                    });

            return null;
        }
    }

}
