/*
 * Keeps one shared object that connects to the fitness services through a GoogleApiClient and
 * writes body-weight readings to their history store. buildConfigClient must run first to create
 * or reconnect the client. insertData then acts only when the given user name matches the stored
 * one and a client exists, and hands the work to a background task. That task builds a one-point
 * data set and waits for the insert. The user name, client and listener live on the single
 * instance and are shared by every caller.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 接收体重数据存入 GoogleFit
 */
@Deprecated
public class GoogleFitUtils {
    private static final String      TAG                = "GoogleFitUtils";
    public static final  String      SP_FIT_USER_NAME   = "FIT_USER_NAME";
    /**
     * Declared volatile so the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile GoogleFitUtils instance     = null;
    private                 String         userName;
    /**
     * Stays null until buildConfigClient runs. disconnect and a failed connection set it back to
     * null, so the next buildConfigClient call builds a new client instead of reconnecting.
     */
    private                 GoogleApiClient client       = null;
    private                 OnFitConnectListener listener;

    private GoogleFitUtils(String userName, OnFitConnectListener listener) {
        this.userName = userName;
        this.listener = listener;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isConnected() {
        return (client != null && client.isConnected());
    }

    /**
     * Clears the client only when it is connected; a client that is still connecting is kept and
     * not disconnected.
     */
    public void disconnect() {
        if (isConnected()) {
            client.disconnect();
            client = null;
        }
    }

    /**
     * The arguments are used only on the first call. Later calls return the existing instance with
     * its original name and listener, so setUserName is the way to change the name afterwards.
     */
    public static GoogleFitUtils getInstance(String userName, OnFitConnectListener listener) {
        if (instance == null) {
            synchronized (GoogleFitUtils.class) {
                if (instance == null) {
                    instance = new GoogleFitUtils(userName, listener);
                }
            }
        }
        return instance;
    }

    public void buildConfigClient(final AppCompatActivity activity) {
        // An existing client is reused and only reconnected, so the activity passed on later calls
        // is not attached to it.
        if (client != null) {
            client.connect();
            return;
        }
        client = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.CONFIG_API)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        if (bundle == null)
                            L.e(TAG, "customClient Connected!!!bundle=null");
                        else
                            L.e(TAG, "customClient Connected!!!" + bundle.toString());

                        WriteLogHandler.getInstance().writeLog("GoogleFit连接成功");

                        // This local name shadows the field. It only gates the callback: the
                        // listener fires when the saved preference is empty, and it receives the
                        // field's user name, not the preference value.
                        String userName = (String) SPUtils.get(activity.getApplicationContext(), SP_FIT_USER_NAME, "");
                        if (listener != null && TextUtils.isEmpty(userName))
                            listener.onFitConnect(GoogleFitUtils.this.userName);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            L.e(TAG, "Connection lost.  Cause: Network Lost.");
                        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            L.e(TAG, "Connection lost.  Reason: Service Disconnected");
                        }
                        WriteLogHandler.getInstance().writeLog("GoogleFit连接Suspended i=" + i);
                    }
                })
                .enableAutoManage(activity, 0, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // Dropping the client here makes insertData skip new readings until
                        // buildConfigClient is called again.
                        client = null;
                        L.e(TAG, "Google Play services connection failed. Cause: " + connectionResult.toString());
                        WriteLogHandler.getInstance().writeLog("GoogleFit连接失败:" + connectionResult.toString());
                    }
                })
                .build();
    }

    public void insertData(Context context, String userName, float weight) {
        // TextUtils.equals counts two nulls as equal. A reading for any other user is dropped
        // without a log entry.
        if (TextUtils.equals(this.userName, userName)) {
            if (client != null) {
                new InsertDataTask(context, weight).execute();
            }
        }
    }

    private class InsertDataTask extends AsyncTask<Void, Void, Void> {
        Context context;
        /**
         * The constructor always overwrites this default.
         */
        float weight = 70.0F;

        public InsertDataTask(Context context, float weight) {
            this.weight = weight;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DataSet dataSet = insertFitnessData(context, weight);
            L.e(TAG, "Inserting the dataset in the History API.");
            if (client != null) {
                // Blocks this background thread for up to one minute. The client is checked again
                // first because a failed connection may have set it to null after the task
                // started.
                com.google.android.gms.common.api.Status insertStatus = Fitness.HistoryApi.insertData(client, dataSet).await(1, TimeUnit.MINUTES);
                // Check to see if the insertion succeeded.
                if (!insertStatus.isSuccess()) {
                    L.e(TAG, "There was a problem inserting the dataset.");
                    WriteLogHandler.getInstance().writeLog("同步体重到GoogleFit失败");
                } else {
                    WriteLogHandler.getInstance().writeLog("同步体重到GoogleFit成功");
                }
            }
            return null;
        }
    }

    /**
     * Only builds the data set; the insert itself happens in InsertDataTask.
     */
    private DataSet insertFitnessData(Context context, float weight) {
        L.e(TAG, "Creating a new data insert custom request.");

        // Set a start and end time for our data, using a start time of 1 hour before this moment.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // The reading spans the hour before now; for example, a call at 10:30 gives an interval
        // from 9:30 to 10:30.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();

        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint point = dataSet.createDataPoint()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // The weight is stored exactly as passed, with no unit conversion in this class.
        point.getValue(Field.FIELD_WEIGHT).setFloat(weight);
        dataSet.add(point);

        return dataSet;
    }

    /**
     * Google Fit 连接成功回调
     */
    public interface OnFitConnectListener {
        /**
         * Called from onConnected with the instance's current user name.
         */
        void onFitConnect(String userName);
    }
}
