/*
 * Shows a list of the month strings and, for the row picked, the matching entries of the nanyin
 * and nvyin arrays in two text views. onCreateView loads all three arrays from resources and then
 * calls initViewsId, which finds the views and attaches the adapter and the item click listener.
 * onItemClick and onResume then both check the row at selection and show nanyin[selection] and
 * nvyin[selection]. The arrays share one index, so each resource array must be at least as long as
 * month, or picking a later row throws ArrayIndexOutOfBoundsException. selection lives only in the
 * instance and is not written to the saved-state bundle.
 */
package com.raltazo.iweight.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.L;

/**
 * Shows monthly reference data, selectable by month from a list.
 */
public class ReferenceFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    public static String TAG = "TagReferenceFragment";

    View rootView;
    ListView lv_canzhao;
    TextView tv_canzhao_nanyin_data;
    TextView tv_canzhao_nvyin_data;

    /**
     * These twelve-slot arrays hold only nulls until onCreateView replaces them, and getCount
     * follows month.length, so the row count comes from the resource.
     */
    String[] month = new String[12];
    String[] nanyin = new String[12];
    String[] nvyin = new String[12];

    /**
     * Index of the chosen row; it starts at 0, so the first resume shows the first month's data.
     */
    private int selection = 0;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        L.i(TAG, "onItemSelected.position=" + position);
        L.i(TAG, "onItemSelected.id=" + id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Lists the month array, with each row's position as its item id.
     */
    private class MyBaseAdapter extends BaseAdapter {

        private class ViewHolder {

            TextView tv_month;
        }

        @Override
        public int getCount() {
            return month.length;
        }

        @Override
        public Object getItem(int position) {
            return month[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            // ViewHolder pattern: a new row is inflated and its TextView found only when no
            // recycled view is given; a recycled row reuses the holder stored in its tag.
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                // inflate the layout
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater
                        .inflate(R.layout.canzhao_list_item, null);

                // set up the ViewHolder
                holder.tv_month = (TextView) view
                        .findViewById(R.id.tv_canzhao_item);
                // store the holder with the view.
                view.setTag(holder);
            }
            // get the holder back...and set the text
            holder = (ViewHolder) view.getTag();
            // The text is set on every call, because a recycled row may still show another month.
            holder.tv_month.setText(month[position]);
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        L.i(TAG, "onItemClick.position=" + position);
        L.i(TAG, "onItemClick.id=" + id);
        // The row shows as checked only if the list's choice mode allows it; setSelection scrolls
        // the row into view.
        lv_canzhao.setItemChecked(position, true);
        lv_canzhao.setSelection(position);
        // Stored so that onResume can restore the same row and texts.
        selection = position;
        tv_canzhao_nanyin_data.setText(nanyin[selection]);
        tv_canzhao_nvyin_data.setText(nvyin[selection]);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, ".onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, ".onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        L.i(TAG, ".onCreateView");
        // The arrays are read here, before initViewsId, because the adapter reads month as soon as
        // the list is laid out.
        rootView = inflater.inflate(R.layout.fragment_canzhao, null);
        month = getResources().getStringArray(R.array.canzhao_month);
        nanyin = getResources().getStringArray(R.array.canzhao_nanyin);
        nvyin = getResources().getStringArray(R.array.canzhao_nvyin);

        initViewsId();

        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it.
     */
    private void initViewsId() {
        lv_canzhao = (ListView) rootView.findViewById(R.id.lv_canzhao);
        tv_canzhao_nanyin_data = (TextView) rootView.findViewById(R.id.tv_canzhao_nanyin_data);
        tv_canzhao_nvyin_data = (TextView) rootView.findViewById(R.id.tv_canzhao_nvyin_data);

        MyBaseAdapter adapter = new MyBaseAdapter();
        lv_canzhao.setAdapter(adapter);

        lv_canzhao.setOnItemClickListener(this);

    }

    @Override
    public void onDestroy() {
        L.i(TAG, ".onDestroy");

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        L.i(TAG, ".onDetach");
        super.onDetach();
    }

    @Override
    public void onPause() {
        L.i(TAG, ".onPause");

        super.onPause();
    }

    @Override
    public void onResume() {
        L.i(TAG, ".onResume");
        super.onResume();
        // onResume comes after onCreateView, so these views are set. For example, if row 3 was
        // clicked before a pause, row 3 is checked again on resume and nanyin[3] and nvyin[3] are
        // shown again.
        lv_canzhao.setItemChecked(selection, true);
        lv_canzhao.setSelection(selection);
        tv_canzhao_nanyin_data.setText(nanyin[selection]);
        tv_canzhao_nvyin_data.setText(nvyin[selection]);

    }

    @Override
    public void onStop() {
        L.i(TAG, ".onStop");
        super.onStop();
    }

}
