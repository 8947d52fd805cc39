/*
 * An EditText that sets its text size to 17 and gives itself LinearLayout params: full width,
 * content height and fixed margins.
 */
package com.dalnotro.view.editview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EditTextCommon extends EditText{
	public EditTextCommon(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTextSize(17);
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, in the order left, top, right, bottom.
		lp.setMargins(10, 20, 30, 40);
		this.setLayoutParams(lp);
	}
}
