/*
 * Shows each string of a list as a checkbox and keeps each position's checked state in a map keyed
 * by position, seeded to false for every index at construction. getView builds a new CheckBox on
 * each call, restores its state from the map and flips the map entry on click; callers read the
 * choices through getCheckRecord.
 */
package com.dalnotro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class ScopeAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<String> dataList;
    HashMap<Integer, Boolean> checkRecord;

    @SuppressLint("UseSparseArrays")
    public ScopeAdapter(Context mContext, ArrayList<String> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.checkRecord = new HashMap<Integer, Boolean>();
        for (int i = 0; i < dataList.size(); i++) {
            checkRecord.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = dataList.get(position);

        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setText(name);
        // A box made again for a position shows the state stored for it.
        checkBox.setChecked(Boolean.TRUE.equals(checkRecord.get(position)));
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flip unboxes the stored value, so each position needs an entry, and only the
                // constructor adds entries.
                checkRecord.put(position, !checkRecord.get(position));
                Log.d("kvkv", position + " "
                        + String.valueOf(checkRecord.get(position)));
            }
        });

        return checkBox;
    }

    /**
     * Returns the adapter's own map, so callers see later toggles, and any change they make alters
     * what the rows show.
     */
    public HashMap<Integer, Boolean> getCheckRecord() {
        return this.checkRecord;
    }
}
