/*
 * Holds the rows for list adapters in one ArrayList, while subclasses supply getView. getItemId is
 * simply the position. addAll and clear change the data without notifying the list, so callers
 * follow them with notifyDataSetChanged.
 */
package com.dalnotro.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> mList = new ArrayList<T>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 追加数据
     */
    public void addAll(List<T> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

}
