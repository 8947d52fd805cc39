/*
 * Builds one row per OrderVO from item_order, showing phone, status and either an integral-free
 * dish name with a meal time range or a dinner date and time range. Rows whose status text matches
 * OrderStatus.NONUSE get a green status, an arrow and this adapter as click listener. A click
 * reads the row's tag holder, checks the status again and starts ConsumeVerifyActivity with the
 * phone and an isIntegralFree flag read from the row's texts, so the free-type label written in
 * getView must equal FREETYPE_INTEGRAL_FREE.
 */
package com.dalnotro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.activity.ConsumeVerifyActivity;
import com.dalnotro.model.OrderStatus;
import com.dalnotro.model.OrderVO;
import com.dalnotro.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

public class OrderAdapter extends BaseListAdapter<OrderVO> implements View.OnClickListener {
    private final String FREETYPE_INTEGRAL_FREE_ID = "1";
    private final String FREETYPE_INTEGRAL_FREE = "积分免";
    private LayoutInflater mInflater;
    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no listener,
        // colour or arrow visibility from an earlier order carries over to this one.
        convertView = mInflater.inflate(R.layout.item_order, null);
        ViewHolder mHolder = new ViewHolder();
        mHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        mHolder.tv_free_type = (TextView) convertView.findViewById(R.id.tv_free_type);
        mHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
        mHolder.tv_dinner_time = (TextView) convertView.findViewById(R.id.tv_dinner_time);
        mHolder.tv_dishes_name = (TextView) convertView.findViewById(R.id.tv_dishes_name);
        mHolder.rl_integral_free = (RelativeLayout) convertView.findViewById(R.id.rl_integral_free);
        mHolder.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);

        // The holder is stored as the tag because onClick receives only the view and reads the
        // phone, status and free type back from these TextViews.
        convertView.setTag(mHolder);
        OrderVO orderVO = getItem(position);
        // A null order or null field throws NullPointerException, which is caught and logged,
        // leaving the rest of the row at its layout defaults.
        try {
            mHolder.tv_phone.setText(String.valueOf(orderVO.getCustomerPhone()));
            mHolder.tv_order_status.setText(orderVO.getOrderStatus());

            //积分免的菜名显示
            if (StringUtils.isNotBlank(orderVO.getOrderType()) && orderVO.getOrderType().trim().equals("1")) {
                mHolder.tv_free_type.setText("积分免");
                //设置积分免底部菜名
                mHolder.tv_dishes_name.setText(orderVO.getDishesName());

                //获取MealStartTime MealEndTime 格式化显示Time
                mHolder.rl_integral_free.setVisibility(View.VISIBLE);
                // The time range is shown only when both meal times are non-blank; each is parsed
                // with Long.valueOf, so a non-numeric value throws NumberFormatException, which
                // the catch below does not handle.
                if (StringUtils.isNotBlank(orderVO.getMealStartTime()) && StringUtils.isNotBlank(orderVO.getMealEndTime())) {
                    String meal_start = DateUtils.timestamp2Date(Long.valueOf(orderVO.getMealStartTime()), "MM-dd HH:mm");
                    String meal_end = DateUtils.timestamp2Date(Long.valueOf(orderVO.getMealEndTime()), "MM-dd HH:mm");
                    mHolder.tv_dinner_time.setText(meal_start + " - " + meal_end);
                }
            } else {
                // Orders of any other type, a blank type included, show the dinner date's toString
                // followed by a space and the time range.
                mHolder.tv_dinner_time.setText(orderVO.getDinnerDate().toString() + " " + orderVO.getDinnerTimeRange());
            }
            if (OrderStatus.NONUSE.getName().equals(mHolder.tv_order_status.getText())) {
                mHolder.tv_order_status.setBackgroundResource(R.color.button_green);
                mHolder.tv_order_status.setTextColor(Color.WHITE);
                convertView.setOnClickListener(this);
                mHolder.jiantou.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public final class ViewHolder {
        private TextView tv_phone;
        private TextView tv_free_type;
        private TextView tv_order_status;
        private TextView tv_dinner_time;
        private TextView tv_dishes_name;
        private RelativeLayout rl_integral_free;
        private ImageView jiantou;
    }

    @Override
    public void onClick(View v) {
        ViewHolder mHolder = (ViewHolder) v.getTag();
        // The status is checked again from the row text, and a click does nothing for any other
        // status.
        if (OrderStatus.NONUSE.getName().equals(mHolder.tv_order_status.getText())) {
            CharSequence phone = mHolder.tv_phone.getText();
            String freeType = mHolder.tv_free_type.getText().toString();
            boolean isIntegralFree = false;
            if (freeType.trim().equals(FREETYPE_INTEGRAL_FREE)) {
                isIntegralFree = true;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone.toString());
            bundle.putBoolean("isIntegralFree", isIntegralFree);
            intent.putExtras(bundle);
            intent.setClass(context, ConsumeVerifyActivity.class);
            context.startActivity(intent);
        }
    }

}
