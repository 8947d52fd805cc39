/*
 * Loading dialog built through createDialog, which applies the LoadingProgressDialog style and
 * layout. show starts the frame animation of the layout's image each time the dialog appears.
 */
package com.dalnotro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.R;

/**
 * 带逐帧动画图片和文字的加载对话框
 */
public class LoadingProgressDialog extends Dialog {

	/**
	 * Private, so instances come only from createDialog, which sets the content view that show and
	 * setMessage look up.
	 */
	private LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingProgressDialog createDialog(Context context) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.LoadingProgressDialog);
		dialog.setContentView(R.layout.dialog_progress_loading);
		return dialog;
	}

	@Override
	public void show() {
		super.show();
		// The image's drawable must be an AnimationDrawable, or the cast below throws
		// ClassCastException.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) imageView.getDrawable()).start();
	}

	/**
	 * 设置图片下方文字
	 */
	public void setMessage(String msg) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(msg);
	}
}
