/*
 * Binds Branch items to rows of the item_branch layout, showing each branch's name, phone and
 * address, with the data list and getItem coming from BaseListAdapter.
 */
package com.dalnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.model.Branch;

public class BranchAdapter extends BaseListAdapter<Branch> {

    private LayoutInflater mInflater;
    private Context mContext;

    public BranchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A new row is inflated and its three TextViews looked up once, then stored as the view's
        // tag; a recycled row reuses the holder from its tag, so every row passed back in must
        // have been made here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_branch, null);
            mHolder = new ViewHolder();
            mHolder.TvName = (TextView) convertView.findViewById(R.id.branch_item_name);
            mHolder.TvPhone = (TextView) convertView.findViewById(R.id.branch_item_phone);
            mHolder.TvAddress = (TextView) convertView.findViewById(R.id.branch_item_address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Branch item = getItem(position);
        // A null item or a null view field throws here and is only logged, leaving the row showing
        // whatever text it held before.
        try {
            mHolder.TvName.setText(item.getName());
            mHolder.TvPhone.setText(item.getPhone());
            mHolder.TvAddress.setText(item.getAddress());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView TvName;
        private TextView TvAddress;
        private TextView TvPhone;
    }

}
