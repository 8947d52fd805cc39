/*
 * An EditText that sets its text size to 17, takes its text color from the text_common_gray
 * resource, and gives itself full-width LinearLayout params with fixed pixel margins.
 */
package com.dalnotro.view.editview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalnotro.R;

public class EditTextGray extends EditText{
	public EditTextGray(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTextSize(17);
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setTextColor(getResources().getColor(R.color.text_common_gray));
		lp.setMargins(10, 20, 30, 40);
		this.setLayoutParams(lp);
	}
}
