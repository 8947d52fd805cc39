/*
 * Runs one version check per start. VersionTask fetches the server's version off the main thread,
 * and only a strictly larger version code leads to the update dialog. Every path ends in stopSelf:
 * directly when there is nothing to show, through the dialog's dismiss listener, or when the
 * dialog cannot be shown.
 */
package com.dalnotro.update;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.model.NetworkBean;

/**
 * 检查新版本: 服务端版本号大于本地时弹出更新对话框, 之后停止服务
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new VersionTask().execute();
		// START_NOT_STICKY: if the process is killed, the check is not rerun.
		return START_NOT_STICKY;
	}

	private class VersionTask extends AsyncTask<Void, Void, SoftwareVersion> {

		@Override
		protected SoftwareVersion doInBackground(Void... params) {
			try {
				NetworkBean bean = FDiningApplication.getFDiningApplication().getNetApi().getVersion();
				SoftwareVersion version = new SoftwareVersion(bean.getData());
				// Any exception here, such as from parsing a non-numeric code, is caught and
				// treated as no update; equal codes, e.g. 1 against 1, also give null.
				if (Integer.parseInt(version.getVersionCode().trim()) > FDiningApplication.getFDiningApplication().getVersionCode()) {
					return version;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(SoftwareVersion version) {
			if (version == null) {
				stopSelf();
			} else {
				showUpdateDialog(version);
			}
		}
	}

	private void showUpdateDialog(final SoftwareVersion version) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_layout);
		// 从Service弹出对话框需要悬浮窗类型
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		((TextView) dialog.findViewById(R.id.title)).setText(R.string.version_update_dialog_title);
		((TextView) dialog.findViewById(R.id.content)).setText(getString(R.string.version_update_dialog_message)
				+ "\n" + version.getUpdateContent());
		dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()));
				// A Service is not an Activity context, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// dismiss triggers the listener set below, which stops the service.
				dialog.dismiss();
			}
		});
		// 强制更新时不能取消
		if (version.isNeedForcedUpdate()) {
			dialog.setCancelable(false);
			dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
			dialog.findViewById(R.id.tv_diver).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Set before show so that every way the dialog closes stops the service.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				stopSelf();
			}
		});
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			// 没有悬浮窗权限
			e.printStackTrace();
			// With no shown dialog no dismiss will come, so the service stops here.
			stopSelf();
		}
	}

}
