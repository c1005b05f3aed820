/*
 * Moves download results onto the main thread. Each post method captures its arguments and posts a
 * Runnable to a main-Looper Handler, which calls the downloader's notify method there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands download results to the downloader's callbacks on the main thread.
 */
public class DownloadStatusNotifier {
    private final AppDownloader downloader;
    /**
     * Bound to the main looper explicitly, so the notifier can be constructed on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadStatusNotifier(AppDownloader downloader) {
        this.downloader = downloader;
    }

    public void postSuccess(final String url, final String uri, final String localPath) {
        // Returns at once; the notify call runs later on the main thread, in posting order with
        // other results.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloader.notifySuccess(url, uri, localPath);
            }
        });
    }

    /**
     * @param reason the download manager's reason code; 0 for a failure of the app's own
     */
    public void postFailure(final String url, final int reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloader.notifyFailure(url, reason);
            }
        });
    }
}
