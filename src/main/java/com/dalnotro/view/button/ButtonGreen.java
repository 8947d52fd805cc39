/*
 * A Button inflated from layout XML through the two-argument constructor that sets white, centered
 * text once the superclass has applied the XML attributes.
 */
package com.dalnotro.view.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class ButtonGreen extends Button{

	@SuppressLint("NewApi")
	public ButtonGreen(Context context, AttributeSet attrs){
		super(context, attrs);

		this.setTextColor(Color.WHITE);
		this.setGravity(Gravity.CENTER);
	}
}
