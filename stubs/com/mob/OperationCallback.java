// Stand-in for com.mob.OperationCallback (MobTech MobSDK, not served).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
