/*
 * Binds Statistics records to item_statistic rows showing memo_1 as the name, a yyyy-MM-dd
 * creation date and a signed score change, reusing recycled rows through a tag holder.
 */
package com.dalnotro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotro.R;
import com.dalnotro.model.Statistics;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class StatisticAdapter extends BaseListAdapter<Statistics> {

	private LayoutInflater mInflater;
	private Context mContext;

	public StatisticAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
     
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled row keeps its holder in the tag, so only new rows look up their three
		// TextViews.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_statistic, null);
			mHolder = new ViewHolder();
			mHolder.TvName = (TextView) convertView
					.findViewById(R.id.statis_name);
			mHolder.TvDate = (TextView) convertView
					.findViewById(R.id.statis_date);
			mHolder.TvChange = (TextView) convertView
					.findViewById(R.id.statis_change);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Statistics item = getItem(position);
		// Null items and items with a blank memo_1 show an empty row.
		if (item != null && StringUtils.isNotBlank(item.getMemo_1())) {
			mHolder.TvName.setText(item.getMemo_1().toString());
			// create_time, rec_moudle and score are not checked for null, so a record with memo_1
			// set but any of these null makes getView throw.
			String date = item.getCreate_time().toString();
			mHolder.TvDate.setText(getStrTime(date));
			String addormin = item.getRec_moudle().toString();
			String score = item.getScore().toString();
			// Only the exact text 增加 gives a plus sign; any other module, blank included, is shown
			// as a deduction, so a score of 10 reads +10 or -10.
			if (addormin.equals("增加")) {
				mHolder.TvChange.setText("+" + score);
			} else {
				mHolder.TvChange.setText("-" + score);
			}
		} else {
			mHolder.TvName.setText("");
			mHolder.TvDate.setText("");
			mHolder.TvChange.setText("");
		}

		return convertView;
	}

	private static void ShowDialog(Context context, String text) {
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_rush_buy);
		TextView textView = (TextView) window.findViewById(R.id.rush_success);
		textView.setText(text);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

	}

	public static class ViewHolder {
		private TextView TvName;
		private TextView TvChange;
		private TextView TvDate;
	}

	/**
	 * The text is read as seconds, multiplied by 1000 to get milliseconds and formatted in the
	 * default time zone, so "86400" gives the day after the epoch; non-numeric text throws
	 * NumberFormatException.
	 */
	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000));

	}

}
