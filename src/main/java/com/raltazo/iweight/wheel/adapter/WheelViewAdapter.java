package com.raltazo.iweight.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface to implement for wheel view adapter
 */
public interface WheelViewAdapter {
    /**
     * Return the number of item in the wheel
     * 
     * @return the number of item
     */
    int getItemsCount();

    /**
     * Return the wheel item to be shown by viewIndex.
     * 
     * @param viewIndex - the item space that requires a new view.
     * @param convertView - represents whether the reshape item view can be used
     * @param parent - represents the parent {@link ViewGroup} that this item will belong to
     * @return the item view that corresponds to the value of {@code viewIndex}
     */
    View getItem(int viewIndex, View convertView, ViewGroup parent);

    /**
     * Register an observer that is notified when the data of this adapter changes.
     *
     * @param observer the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);


    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the Observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Return the view used for an empty wheel item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
