/*
 * Loads images by URL into ImageViews. A shared 4 MiB LRU of decoded bitmaps answers repeat
 * requests at once, and misses download on a three-thread pool. Results are applied on the main
 * thread. Each view's tag holds the last URL asked for, so a view rebound in the meantime ignores
 * a stale result. All state is static, so every instance returned by with shares the same cache
 * and threads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread into ImageViews, keeping recent ones in memory.
 */
public class ImageLoader {

    private static final LogChannel logger = LogUtils.getLogger(ImageLoader.class);
    /**
     * Three fixed threads cap concurrent downloads; further requests wait in the executor's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Capacity is counted in bytes through sizeOf, e.g. four 512x512 ARGB_8888 bitmaps at 1 MiB
     * each fill it.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    /**
     * Shows the placeholder, then the image once loaded. A view that was given another URL in the
     * meantime keeps that one.
     *
     * @param placeholderRes drawable shown until the image is there, or 0 for none
     */
    public void load(final ImageView view, final String url, int placeholderRes) {
        // The tag is set first, even for a null URL, so any older pending load for this view no
        // longer matches.
        view.setTag(url);
        // LruCache does not accept null keys, hence the null check before get.
        final Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            // Clearing the drawable keeps a recycled view from showing its previous image.
            view.setImageDrawable(null);
        }
        // Null and empty URLs stop here, so no download is started for them.
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a failed load leaves the placeholder in place.
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has moved on, so a later request for this URL is a hit.
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared against the tag at delivery time, e.g. a row rebound from URL A
                        // to B drops A's late result.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds, so a host that does not answer ends the attempt
            // instead of holding a pool thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code other than 200 is logged and yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logger.warn("Image not loaded, HTTP " + connection.getResponseCode() + ": " + url);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which the caller handles
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            logger.warn("Image not loaded: " + url + " (" + e + ")");
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, so the connection is released after success, a bad status or
                // an exception.
                connection.disconnect();
            }
        }
    }
}
