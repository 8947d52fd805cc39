/*
 * Abstract list adapter base that keeps a Context and a LayoutInflater made from it for
 * subclasses, with image and refresh hooks and a teardown on top of BaseListAdapter.
 */
package com.dalnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

/**
 * 带缓存的数据适配器
 */
public abstract class BaseCachedListAdapter<T> extends BaseListAdapter<T> {
    /**
     * 填充视图对象
     */
    protected LayoutInflater mInflater;
    protected Context mContext;


    protected void setImage(ImageView iv, String url, int defaultImage) {
    }

    public void refresh() {

    }

    public BaseCachedListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties the inherited data through clear() and drops the inflater, so a subclass must not
     * inflate rows after this call.
     */
    public void destory() {
        clear();
        mInflater = null;
    }

}
