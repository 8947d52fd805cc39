/*
 * A TextView whose text color is set from the text_common_orange color resource after the XML
 * attributes are applied.
 */
package com.dalnotro.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnotro.R;

public class TextViewOrange extends TextView{
	public TextViewOrange(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTextColor(getResources().getColor(R.color.text_common_orange));
	}
}
