package com.raltazo.iweight.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter showing text items. Items are inflated from itemResource and their text goes into
 * the view itemTextResource (or the item view itself when that is 0 and the item is a TextView).
 * The item at currentIndex is styled with the max size and current color, the others with the min
 * size and other color; sizes and colors are dimension and color resource ids. Every text view
 * handed out is kept in getTestViews() so a subclass can restyle them.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * The only index styled as current. Every other index uses the min size and other color.
     */
    private int currentIndex;
    private int maxSizeRes;
    private int minSizeRes;
    private int currentColorRes;
    private int otherColorRes;

    /**
     * Only ever added to here, once per distinct text view.
     */
    private ArrayList<View> textViews = new ArrayList<View>();
    private List<DataSetObserver> dataSetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxSizeRes, int minSizeRes, int currentColorRes, int otherColorRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxSizeRes = maxSizeRes;
        this.minSizeRes = minSizeRes;
        this.currentColorRes = currentColorRes;
        this.otherColorRes = otherColorRes;
    }

    /**
     * Returns the text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null. WheelView asks for getEmptyItem for those slots
        // instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // Recycled views come back here, and the check keeps each text view listed once.
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            boolean current = index == currentIndex;
            // Dimension resources resolve to px, hence COMPLEX_UNIT_PX. Size and color are set on
            // every bind because a recycled view may have shown the current item.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(current ? maxSizeRes : minSizeRes));
            textView.setTextColor(context.getResources().getColor(current ? currentColorRes : otherColorRes));
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty item has the size of a real one but shows no text.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        // With id 0 only a root TextView is used. Otherwise the view with that id must be a
        // TextView, and with neither the text is not set.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Created on the first registration.
        if (dataSetObservers == null) {
            dataSetObservers = new LinkedList<DataSetObserver>();
        }
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }

    /**
     * Tells the registered wheels that the items changed.
     */
    protected void notifyDataChangedEvent() {
        // Each registered wheel rebuilds its item views.
        if (dataSetObservers != null) {
            for (DataSetObserver observer : dataSetObservers) {
                observer.onChanged();
            }
        }
    }
}
