package com.torravel.foreign.other.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.torravel.foreign.domain.log.Logger;
import com.yolanda.foreign.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets an avatar image for a screen: offers the camera or the gallery (ACTION_GET_CONTENT),
 * and, from the activity's onActivityResult, writes the image, scaled down to at most
 * {@value #MAX_SIDE} px a side and turned upright, as a JPEG in the app's cache dir
 * (cache/avatar/), then hands that file to the {@link AvatarSelector} given to pickAvatar.
 */
public class ImageCachePath {

    public static final int REQUEST_CAMERA = 0x5A1;
    public static final int REQUEST_GALLERY = 0x5A2;
    private static final int MAX_SIDE = 640;

    private final Activity activity;
    private AvatarSelector selector;

    public ImageCachePath(Activity activity) {
        this.activity = activity;
    }

    /** Asks camera or gallery, then starts the chosen one; the result comes back to the selector. */
    public void pickAvatar(AvatarSelector selector) {
        this.selector = selector;
        String[] items = {
                activity.getString(R.string.widgets_photo_take),
                activity.getString(R.string.widgets_photo_album)
        };
        new AlertDialog.Builder(activity)
                .setTitle(R.string.widgets_photo_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            start(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .setNegativeButton(R.string.widgets_cancel, null)
                .show();
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.debug("ImageCachePath", "no app for " + intent.getAction());
        }
    }

    /** To be called from onActivityResult; other request codes are left alone. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        if (resultCode != Activity.RESULT_OK || data == null || selector == null) return;
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output file the camera returns its picture in the "data" extra.
            Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (extra instanceof Bitmap) bitmap = (Bitmap) extra;
        } else if (data.getData() != null) {
            bitmap = decode(data.getData());
        }
        if (bitmap == null) return;
        String path = save(bitmap);
        if (path != null) {
            selector.onImageSelected(path);
        }
    }

    /** Reads the picked image, sampled down near MAX_SIDE, and turns it upright. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = open(uri);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            in = open(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) return null;
            int degrees = rotation(uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            Logger.debug("ImageCachePath", "cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /** Degrees the image must turn to be upright, from its EXIF orientation (0 when unknown). */
    private int rotation(Uri uri) {
        InputStream in = null;
        try {
            in = open(uri);
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
            return 0;
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("no stream");
        return in;
    }

    /** Writes the image (at most MAX_SIDE a side) to a new file in cache/avatar/, removing older ones. */
    private String save(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = MAX_SIDE / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(activity.getCacheDir(), "avatar");
        if (!dir.exists() && !dir.mkdirs()) return null;
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) f.delete();
        }
        // A new name each time, so nothing cached under an older path is shown for it.
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.debug("ImageCachePath", "cannot write " + file + ": " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
