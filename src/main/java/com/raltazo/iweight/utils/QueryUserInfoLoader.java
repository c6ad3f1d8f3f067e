/*
 * Queries one table's records in a date range on a background thread and caches the last result,
 * so a restarted loader hands it out again without a new query.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;

import java.util.ArrayList;

/**
 * Loads one user's records between two "yyyy-MM-dd" dates (null when there are none).
 */
public class QueryUserInfoLoader extends AsyncTaskLoader<ArrayList<UserInfos>> {

    private final String tableName;
    private final String startDate;
    private final String endDate;
    private ArrayList<UserInfos> data;

    public QueryUserInfoLoader(Context context, String tableName, String startDate, String endDate) {
        super(context);
        this.tableName = tableName;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public ArrayList<UserInfos> loadInBackground() {
        return new UserInfosSQLiteDAO().queryDateIntervalUserInfos(tableName, startDate, endDate);
    }

    @Override
    public void deliverResult(ArrayList<UserInfos> data) {
        // The result is cached even while the loader is stopped, so onStartLoading can deliver it
        // later.
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        // A null cache also means the last query found nothing, so that case queries again on
        // every start.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Clearing the cache makes the next start run the query again.
        data = null;
    }
}
