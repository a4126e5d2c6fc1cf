/*
 * Saves a Bitmap as a JPEG in a folder named after the app, inside the public Pictures directory.
 * requestAndSave asks for write-storage permission through LocationPermissionHelper and calls
 * saveBitmap only when the callback reports the permission granted. saveBitmap writes the file,
 * asks the media scanner to index it and shows a success or failure toast.
 */
package com.torravel.foreign.service.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.torravel.foreign.measure.permission.LocationPermissionHelper;
import com.torravel.foreign.other.toast.ToastUtil;
import com.yolanda.foreign.R;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

	public static void requestAndSave(final Context context, final Bitmap bitmap) {
		LocationPermissionHelper.requestPermissionRx(Manifest.permission.WRITE_EXTERNAL_STORAGE, context, context.getResources().getString(R.string.android_write_external_storage), new Function1<Boolean, Unit>() {
			@Override
			public Unit invoke(Boolean aBoolean) {
				if (aBoolean) {
					saveBitmap(context, bitmap);
				}
				return Unit.INSTANCE;
			}
		});
	}

	public static void saveBitmap(Context context, Bitmap b) {
		File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getResources().getString(R.string.app_name));

		if (!dirFile.exists()) {
			// mkdir creates only the last folder and its result is ignored.
			dirFile.mkdir();
		}

		long timeInMillis = System.currentTimeMillis();
		// The file is named by the current epoch milliseconds, so saves made in different
		// milliseconds never clash.
		String fileName = timeInMillis + ".jpg";
		File myCaptureFile = new File(dirFile, fileName);
		try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
			// Quality 100 is the highest JPEG quality the compressor takes.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, context.getResources().getString(R.string.saveFail));
			// Returns before the scan broadcast, so a failed write is never sent to the media
			// library.
			return;
		}

		//通知媒体库扫描新保存的图片
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + myCaptureFile)));

		ToastUtil.show(context, context.getResources().getString(R.string.saveSuccess));
	}
}
