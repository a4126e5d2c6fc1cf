package com.torravel.foreign.other.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Receives the avatar image picked through {@link ImageCachePath}: it keeps the path of the
 * cached copy, which is what gets uploaded.
 */
public class AvatarSelector {

    private String avatarPath;

    /** The picked image's file in the app's cache, or null when nothing was picked. */
    public String getAvatarPath() {
        return avatarPath;
    }

    /** Called with the cached copy of a newly picked image. */
    public void onImageSelected(String path) {
        avatarPath = path;
    }

    /** Also shows the picked image in an ImageView of the screen. */
    public static class PhotoPickerLauncher extends AvatarSelector {

        private final Activity activity;
        private final ImageView imageView;

        public PhotoPickerLauncher(Activity activity, ImageView imageView) {
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void onImageSelected(String path) {
            super.onImageSelected(path);
            if (activity.isFinishing()) return;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
