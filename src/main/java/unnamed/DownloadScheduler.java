/*
 * Serializes all downloader work on one HandlerThread. start creates the thread and its Handler
 * once and queues a sync with the system download manager. Each schedule method then wraps a
 * downloader call in a Runnable and posts it behind the earlier tasks. Because one Looper runs
 * them, tasks execute one at a time, in posting order, and never on the caller's thread. The
 * schedule methods require start to have run first, since handler stays null until then.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the downloader's work, one task at a time and in order, on its own background thread.
 * The first task brings the downloader's bookkeeping in line with the system download manager.
 */
public class DownloadScheduler {
    private final AppDownloader downloader;
    /**
     * Created in start and read and written only under this object's monitor; null means the
     * scheduler has not started.
     */
    private Handler handler;

    public DownloadScheduler(AppDownloader downloader) {
        this.downloader = downloader;
    }

    public synchronized void start() {
        // Repeated start calls return here, so only one thread and one initial sync are ever
        // created.
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("DownloadScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
        // start still holds the monitor here, so a schedule call waiting in post lands behind this
        // sync task.
        post(new Runnable() {
            @Override
            public void run() {
                downloader.syncWithDownloadManager();
            }
        });
    }

    /**
     * The arguments are captured as finals by the Runnable; the enqueue itself happens later on
     * the scheduler thread.
     */
    public void scheduleDownload(final String url, final String targetDirPath, final boolean allowMobile, final boolean requiresCharging) {
        post(new Runnable() {
            @Override
            public void run() {
                downloader.enqueueRequest(url, targetDirPath, allowMobile, requiresCharging);
            }
        });
    }

    public void scheduleCancel(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                downloader.cancelRequest(url);
            }
        });
    }

    public void scheduleCancelAll() {
        post(new Runnable() {
            @Override
            public void run() {
                downloader.cancelAllRequests();
            }
        });
    }

    /**
     * The completion is handled in order with any pending enqueue and cancel tasks, never
     * concurrently with them.
     */
    public void scheduleCompletion(final long downloadId) {
        post(new Runnable() {
            @Override
            public void run() {
                downloader.onDownloadComplete(downloadId);
            }
        });
    }

    /**
     * Synchronized so that it sees the handler published by start.
     */
    private synchronized void post(Runnable task) {
        handler.post(task);
    }
}
