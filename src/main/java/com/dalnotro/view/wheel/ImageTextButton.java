/*
 * A Button that draws a bitmap icon centered at its top and then draws its text shifted down. The
 * icon comes from an XML attribute or a setIcon call.
 */
package com.dalnotro.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalnotro.R;

public class ImageTextButton extends Button{
	private final String namespace = "http://www.javaeye.com/custom";
	private Bitmap bitmap;
	private int resourceId = 0;

	public ImageTextButton(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setClickable(true);
		// Reads the "icon" resource attribute from the custom namespace, and falls back to
		// app_icon when it is absent.
		resourceId = attrs.getAttributeResourceValue(namespace, "icon", R.drawable.app_icon);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);

		this.setTextSize(12.0f);
	}

	@Override
	protected void onDraw(Canvas canvas){
		// 图标水平居中画在顶部，文字随后下移
		int x = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
		int y = 0;
		canvas.drawBitmap(bitmap, x, y, null);
		// Shifts the text down by half the height minus the text size: with a height of 100 and a
		// text size of 24, the shift is 50 - 24 = 26.
		canvas.translate(0, (this.getMeasuredHeight() >> 1) - (int) this.getTextSize());
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap){
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * Decodes the resource and calls invalidate so that onDraw runs again with the new icon.
	 */
	public void setIcon(int resourceId){
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		invalidate();
	}
}
