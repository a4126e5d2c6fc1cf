/*
 * Tints bitmaps by drawing them through a colour filter, and loads remote images through three
 * levels: an 8 MiB in-memory LruCache, files under cacheDir/images, and an OkHttp request. Every
 * load path ends in fetch, which runs on a two-thread pool and fills both caches, and results are
 * posted back through a main-thread Handler. init stores the application context and a client;
 * without it fetch still works but skips the disk cache, since there is no context for the cache
 * directory.
 */
package com.torravel.foreign.other.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bitmap helpers: tinting an icon with a colour, and loading an image from a URL into an
 * ImageView (memory cache, then the disk cache in cacheDir/images, then the network).
 */
public class BitmapUtils {

    private static Context appContext;
    /**
     * Sized in bytes through sizeOf, so a 1000 x 1000 ARGB_8888 bitmap counts 4,000,000 and only
     * two such fit; the least recently used entry is dropped first.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        client = new OkHttpClient();
    }

    /** Every non-transparent pixel of the bitmap takes the colour (alpha kept). */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        if (source == null) return null;
        // Draws into a new ARGB_8888 bitmap of the same size, so the source stays unchanged.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Bitmap tint(Bitmap source, int color) {
        return tintBitmap(source, color);
    }

    public static Bitmap tint(int color, Bitmap source) {
        return tintBitmap(source, color);
    }

    public static Bitmap changeBitmapColor(Bitmap source, int color) {
        return tintBitmap(source, color);
    }

    public static Bitmap changeBitmapColor(int color, Bitmap source) {
        return tintBitmap(source, color);
    }

    public static Bitmap getBitmap(Context context, int resId, int color) {
        // A resource that BitmapFactory cannot decode gives null, which tintBitmap passes through.
        return tintBitmap(BitmapFactory.decodeResource(context.getResources(), resId), color);
    }

    public static Bitmap tintedBitmap(Context context, int resId, int color) {
        return getBitmap(context, resId, color);
    }

    public static Bitmap createColoredBitmap(Context context, int resId, int color) {
        return getBitmap(context, resId, color);
    }

    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView, 0);
    }

    public static void display(String url, ImageView imageView, int defaultResId) {
        load(url, imageView, defaultResId);
    }

    /** Told when an image asked for by {@link #display(String, ImageLoadingListener)} has loaded. */
    public interface ImageLoadingListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    /** Loads the image (caches, then the network) and hands it to the listener on the main thread. */
    public static void display(final String url, final ImageLoadingListener listener) {
        if (url == null || url.isEmpty() || listener == null) return;
        // A memory hit calls the listener at once on the calling thread; otherwise it is called
        // later on the main thread, and never when the load fails.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            listener.onLoadingComplete(url, null, cached);
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadingComplete(url, null, bitmap);
                    }
                });
            }
        });
    }

    /**
     * Shows defaultResId (if not 0) at once, then the image when it has loaded. A view reused
     * for another URL in the meantime keeps the newer one.
     */
    public static void load(final String url, final ImageView imageView, int defaultResId) {
        if (imageView == null) return;
        if (url == null || url.isEmpty()) {
            if (defaultResId != 0) imageView.setImageResource(defaultResId);
            return;
        }
        // The tag is set on a cache hit too, so a slower earlier load for this view sees a
        // different URL and does not overwrite the image.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setTag(url);
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder and tag are set before the background work starts, so the view shows
        // something at once and the later check has a URL to compare.
        if (defaultResId != 0) imageView.setImageResource(defaultResId);
        imageView.setTag(url);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares with the tag set above; both run on the main thread, so the
                        // check and the image change see the same tag.
                        if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** Downloads the image into the disk cache, for later loads. */
    public static void cacheImage(final String url) {
        if (url == null || url.isEmpty()) return;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                // The result is dropped; fetch has already stored the file and the memory entry.
                fetch(url);
            }
        });
    }

    private static File cacheFile(String url) {
        // There is no context before init and so no disk cache, and fetch goes straight to the
        // network.
        if (appContext == null) return null;
        File dir = new File(appContext.getCacheDir(), "images");
        // A directory that is missing and cannot be made also means no disk cache.
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The file name is the hex form of the URL's hashCode.
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    private static Bitmap fetch(String url) {
        Bitmap bitmap = null;
        File file = cacheFile(url);
        // A cached file that fails to decode leaves bitmap null, so the image is fetched again and
        // the file rewritten.
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (bitmap == null) {
            if (client == null) client = new OkHttpClient();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return null;
                byte[] bytes = response.body().bytes();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Only bytes that decode to a bitmap are written, so the disk cache holds only
                // decodable files; a failed write deletes the partial file.
                if (bitmap != null && file != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    } catch (IOException e) {
                        file.delete();
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // Request.Builder rejects a malformed URL with IllegalArgumentException; that and
                // any I/O error give null, as does a non-success status.
                return null;
            }
        }
        // Disk and network results both go into memory, so the next load of this URL returns
        // without using a thread.
        if (bitmap != null) memoryCache.put(url, bitmap);
        return bitmap;
    }
}
