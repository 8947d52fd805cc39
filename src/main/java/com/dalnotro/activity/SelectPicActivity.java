/*
 * Lets the user take a photo or pick one from the gallery, and returns a file path. Either source
 * is written to the single cache file photo.jpg, so each result overwrites the previous one, and
 * the caller receives its path under photo_path.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.dalnotro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图：拍照或从相册选取，图片文件路径以 "photo_path" 返回。
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_select);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// 相机以 extra "data" 返回照片
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		default:
			// Cancel, or any other view using this listener, closes the screen with no result.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery keeps this screen open for another choice.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 照片存成缓存文件; 相册给的是 content Uri, 复制其内容
		File photo = new File(getCacheDir(), "photo.jpg");
		try {
			OutputStream out = new FileOutputStream(photo);
			// The camera path saves the returned Bitmap as a JPEG at quality 90.
			if (requestCode == TAKE_PHOTO) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// Gallery content is copied in 8 KB chunks, keeping the original file format.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure no result is set and the screen stays open.
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		finish();
	}
}
