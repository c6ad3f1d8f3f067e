// Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness, not served):
// inserted data sets are kept in INSERTED for tests to read.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryClient {

    /**
     * Every data set inserted through any HistoryClient or Fitness.HistoryApi, oldest first.
     */
    public static final List<DataSet> INSERTED = Collections.synchronizedList(new ArrayList<DataSet>());

    HistoryClient() {
    }

    /**
     * Completes at once and never fails, unlike the real client.
     */
    public Task<Void> insertData(DataSet dataSet) {
        INSERTED.add(dataSet);
        return Tasks.forResult(null);
    }
}
