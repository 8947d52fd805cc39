/*
 * A TextView that sets gray text and the monospace typeface after the XML attributes are applied,
 * overriding any color or typeface given there.
 */
package com.dalnotro.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewGrayBoldSimple extends TextView{
	public TextViewGrayBoldSimple(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTextColor(Color.GRAY);
		this.setTypeface(Typeface.MONOSPACE);
	}
}
