// Stand-in for com.google.android.gms.fitness.RecordingClient (play-services-fitness, not
// served): subscriptions are kept in SUBSCRIBED.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * subscribe only records the type in SUBSCRIBED, once, and succeeds at once.
 */
public class RecordingClient {

    public static final List<DataType> SUBSCRIBED = Collections.synchronizedList(new ArrayList<DataType>());

    RecordingClient() {
    }

    public Task<Void> subscribe(DataType dataType) {
        if (!SUBSCRIBED.contains(dataType)) {
            SUBSCRIBED.add(dataType);
        }
        return Tasks.forResult(null);
    }
}
