/*
 * A plain View subclass whose only code passes the context to View's constructor.
 */
package com.dalnotro.view.wheel;

import android.content.Context;
import android.view.View;

/**
 * The wheel view named by OnWheelChangedListener and OnWheelScrollListener.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
