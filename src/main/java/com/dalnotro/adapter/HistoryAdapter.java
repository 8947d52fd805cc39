/*
 * Binds RushHistory records to item_history rows showing goods name, score description, desks and
 * a publish date, and offers a static helper that turns a seconds timestamp string into a
 * yyyy-MM-dd date.
 */
package com.dalnotro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.model.RushHistory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryAdapter extends BaseListAdapter<RushHistory> {

    private LayoutInflater mInflater;

    public HistoryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder made here is kept only when a new row is inflated; for a recycled row it is
        // replaced by the holder stored in the row's tag.
        ViewHolder mHolder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_history, null);
            mHolder.mName = (TextView) convertView.findViewById(R.id.item_history_name);
            mHolder.mDes = (TextView) convertView.findViewById(R.id.item_history_des);
            mHolder.mDesks = (TextView) convertView.findViewById(R.id.item_history_desks);
            mHolder.mTime = (TextView) convertView.findViewById(R.id.item_history_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        RushHistory item = getItem(position);
        Log.d("Adapter", getItem(position).toString());
        mHolder.mName.setText(item.getGoods_name());
        mHolder.mDes.setText(item.getScore_des());
        mHolder.mDesks.setText(item.getPub_desks());
        mHolder.mTime.setText(getFormatTime(item.getPub_time()));
        return convertView;
    }

    /**
     * Parses the string as seconds since the epoch and scales it to milliseconds, so "86400"
     * becomes 86400000 ms, one day after the epoch, formatted in the device's default time zone; a
     * null or non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormatTime(String oldTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.valueOf(oldTime);
        return sdf.format(new Date(time * 1000));
    }

    public static class ViewHolder {
        private TextView mName;
        private TextView mDes;
        private TextView mDesks;
        private TextView mTime;
    }

}
