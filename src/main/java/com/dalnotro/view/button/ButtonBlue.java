/*
 * A Button inflated from layout XML through the two-argument constructor that, after the normal
 * attribute setup, sets its text to white and centered.
 */
package com.dalnotro.view.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class ButtonBlue extends Button{

	@SuppressLint("NewApi")
	public ButtonBlue(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setTextColor(Color.WHITE);
		this.setGravity(Gravity.CENTER);
	}
}
