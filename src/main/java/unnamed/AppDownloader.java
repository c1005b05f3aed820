/*
 * Manages file downloads through the Android DownloadManager and reports each result to callbacks
 * keyed by URL. Public calls only collect callbacks in pendingCallbacks and pass work to
 * downloadScheduler. Package-level methods such as enqueueRequest, cancelRequest,
 * cancelAllRequests, onDownloadComplete and syncWithDownloadManager query or change
 * DownloadManager and keep downloadsByUrl in step with it. Completion broadcasts arrive through a
 * receiver registered in the constructor, which hands the download id to the scheduler as well.
 * notifySuccess and notifyFailure empty the callback list for a URL under its lock, so each
 * waiting callback fires once per outcome.
 */
package unnamed;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppDownloader extends BaseModel implements Downloader
{
    private final DownloadStatusNotifier statusNotifier;
    private final DownloadScheduler downloadScheduler;
    private final Application application;
    private final SettingsProvider settings;
    private final File downloadDir;
    private final DownloadManager downloadManager;
    private final DownloadCompleteReceiver completionReceiver;
    /**
     * Callbacks waiting on each URL, guarded by synchronizing on this map; an entry exists only
     * while some caller is waiting for that URL.
     */
    private final Map<String, ListenerList<Callback>> pendingCallbacks;
    /**
     * Known DownloadManager download for each URL, at most one per URL; syncWithDownloadManager
     * fills it from existing downloads and removeDownload drops entries.
     */
    private final Map<String, DownloadEntry> downloadsByUrl;

    public AppDownloader(Application application, SettingsProvider settings)
    {
        super(settings);

        this.application = application;
        this.settings = settings;
        statusNotifier = new DownloadStatusNotifier(this);
        downloadScheduler = new DownloadScheduler(this);
        completionReceiver = new DownloadCompleteReceiver();
        pendingCallbacks = new HashMap<>();
        downloadsByUrl = new HashMap<>();

        // getExternalFilesDir(null) is the app-specific external root that
        // setDestinationInExternalFilesDir also writes under, so targetDir in enqueueRequest names
        // the same directory the file lands in.
        downloadDir = application.getExternalFilesDir(null);
        downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);

        // The receiver does no work itself beyond forwarding completed ids to the scheduler.
        application.registerReceiver(completionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadScheduler.start();
    }

    @Override
    protected void onActiveChanged(boolean active)
    {
        // Readiness mirrors the active state with no further conditions.
        setReady(active);
    }

    @Override
    public void startDownload(String url, String targetDirPath, Callback listener)
    {
        // Applies the user's mobile data setting and never requires charging, then relies on
        // queueDownload's deduplication.
        ensureReady();
        queueDownload(url, targetDirPath, settings.allowsMobileData(), false, listener);
    }

    @Override
    public void queueDownload(String url, String targetDirPath, boolean allowMobile, boolean requiresCharging, Callback listener)
    {
        // Only the first request for a URL schedules a download; later requests for the same URL
        // while it is pending just add their listener, e.g. two callers asking for one file share
        // one download and both get the result.
        synchronized (pendingCallbacks) {
            ListenerList<Callback> callbacks = pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new ListenerList<>();
                pendingCallbacks.put(url, callbacks);

                downloadScheduler.scheduleDownload(url, targetDirPath, allowMobile, requiresCharging);
            }
            callbacks.add(listener);
        }
    }

    @Override
    public void cancelDownload(String url)
    {
        downloadScheduler.scheduleCancel(url);
    }

    @Override
    public void cancelAll()
    {
        downloadScheduler.scheduleCancelAll();
    }

    /**
     * Reconciles downloadsByUrl with every download DownloadManager knows about: failed or invalid
     * ones are removed, the first remaining download per URL is recorded, and any later duplicate
     * for an already recorded URL is removed so each URL maps to one download.
     */
    void syncWithDownloadManager()
    {
        final DownloadManager.Query query = new DownloadManager.Query();
        final Cursor result = downloadManager.query(query);
        // DownloadManager.query can return null, in which case there is nothing to reconcile.
        if (result == null) {
            return;
        }

        // try-with-resources closes the wrapped cursor even if a remove call throws.
        try (DownloadCursor cursor = new DownloadCursor(result)) {
            if (cursor.moveToFirst()) {
                do {
                    final DownloadEntry entry = new DownloadEntry(cursor);
                    // Status 0 marks an invalid download id
                    if (entry.status == DownloadManager.STATUS_FAILED || entry.status == 0) {
                        downloadManager.remove(entry.downloadId);
                    }
                    else {
                        final String url = cursor.getUri();
                        if (downloadsByUrl.get(url) == null) {
                            downloadsByUrl.put(url, entry);
                        }
                        else {
                            downloadManager.remove(entry.downloadId);
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Starts a DownloadManager request for the URL unless a usable one exists; each early failure
     * posts a failure with reason 0 through statusNotifier instead of throwing, and success stores
     * the new id in downloadsByUrl.
     */
    void enqueueRequest(String url, String targetDirPath, boolean allowMobile, boolean requiresCharging)
    {
        // An existing entry is kept when isDownloadValid says no new download is needed; otherwise
        // isDownloadValid has already removed it and a fresh request follows.
        final DownloadEntry entry = downloadsByUrl.get(url);
        if (entry != null) {
            if (isDownloadValid(entry, url)) {
                return;
            }
        }

        final Uri uri = Uri.parse(url);
        final DownloadManager.Request request = createRequest(uri);
        if (request == null) {
            statusNotifier.postFailure(url, 0);
            return;
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        try {
            // The directory is prepared before the destination file inside it is set on the
            // request.
            final File targetDir = new File(downloadDir, targetDirPath);
            FileUtils.prepareDirectory(targetDir, true);
        }
        catch (IOException e) {
            logger.error("Unable to prepare dest dir: " + targetDirPath, e);
            statusNotifier.postFailure(url, 0);
            return;
        }

        try {
            final String targetFile = targetDirPath + File.separator + uri.getLastPathSegment();
            request.setDestinationInExternalFilesDir(application, null, targetFile);
        }
        catch (IllegalStateException e) {
            logger.error("Unable to create Download Request", e);
            statusNotifier.postFailure(url, 0);
            return;
        }

        request.setVisibleInDownloadsUi(false);
        // With allowMobile the request may use mobile or Wi-Fi networks; otherwise Wi-Fi only.
        request.setAllowedNetworkTypes(allowMobile
                ? DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI
                : DownloadManager.Request.NETWORK_WIFI);

        // setRequiresCharging exists only from API 24; older devices ignore the charging flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(requiresCharging);
        }

        final long downloadId = downloadManager.enqueue(request);
        // The new entry carries only the id; status and paths stay unset until onDownloadComplete
        // reads them from the cursor.
        downloadsByUrl.put(url, new DownloadEntry(downloadId));
    }

    /**
     * Returns null instead of throwing when DownloadManager.Request rejects the URI, such as one
     * that is not http or https, so the caller can post a failure.
     */
    private DownloadManager.Request createRequest(Uri uri)
    {
        try {
            return new DownloadManager.Request(uri);
        }
        catch (IllegalArgumentException e) {
            logger.error("Cannot create Request with uri: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Unknown URLs are ignored; passing notifyCancelled true makes removeDownload fail every
     * waiting callback with CANCELED.
     */
    void cancelRequest(String url)
    {
        final DownloadEntry entry = downloadsByUrl.get(url);
        if (entry == null) {
            return;
        }

        removeDownload(entry.downloadId, url, true);
    }

    void cancelAllRequests()
    {
        final Set<String> urls = downloadsByUrl.keySet();
        if (urls.isEmpty()) {
            return;
        }

        // Keys are copied first because removeDownload removes from downloadsByUrl, and removing
        // while iterating the live key set would throw ConcurrentModificationException.
        final String[] downloadUrls = urls.toArray(new String[urls.size()]);
        for (String url : downloadUrls) {
            final DownloadEntry entry = downloadsByUrl.get(url);
            removeDownload(entry.downloadId, url, true);
        }
    }

    @Override
    public void refresh()
    {
    }

    /**
     * Looks the id up again in DownloadManager, finds the entry by the row's URL, refreshes it
     * from the cursor, then posts success with the local URI and path, or posts failure and
     * removes the download. Ids whose URL is not in downloadsByUrl are ignored.
     */
    void onDownloadComplete(long downloadId)
    {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        final Cursor result = downloadManager.query(query);
        if (result == null) {
            return;
        }

        try (DownloadCursor cursor = new DownloadCursor(result)) {
            if (cursor.moveToFirst()) {
                final String url = cursor.getUri();
                final DownloadEntry entry = downloadsByUrl.get(url);
                if (entry == null) {
                    return;
                }

                entry.updateFromCursor(cursor);
                switch (entry.status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        entry.updateFromCursor(cursor);
                        statusNotifier.postSuccess(url, entry.localUri, entry.localPath);
                        break;

                    case DownloadManager.STATUS_FAILED:
                        // DownloadManager's reason code is passed on; removing without cancel
                        // notification lets a later request retry the URL from scratch.
                        statusNotifier.postFailure(url, cursor.getReason());
                        removeDownload(downloadId, url, false);
                        break;

                    // Any other status reaching here, such as one still running, is treated as a
                    // failure with reason 0.
                    default:
                        logger.error("Unexpected download status: " + entry.status);
                        statusNotifier.postFailure(url, 0);
                        removeDownload(downloadId, url, false);
                }
            }
        }
    }

    /**
     * Returns true when no new download is needed: a finished file that still exists (success is
     * posted at once) or one still paused, pending or running. Every other case removes the old
     * download and returns false so enqueueRequest starts over.
     */
    private boolean isDownloadValid(DownloadEntry entry, String url)
    {
        switch (entry.status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                if (FileUtils.fileExists(application, entry.localUri)) {
                    statusNotifier.postSuccess(url, entry.localUri, entry.localPath);
                    return true;
                }
                else {
                    logger.info("Downloaded file doesn't exist, downloading again " + url);
                    removeDownload(entry.downloadId, url, false);
                    return false;
                }
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                // This url is already queued or downloading
                return true;

            case DownloadManager.STATUS_FAILED:
                logger.info("Failed download of " + url + "\nTrying again");
                removeDownload(entry.downloadId, url, false);
                return false;

            case 0:
                logger.info("Invalid id for url " + url);
                removeDownload(entry.downloadId, url, false);
                return false;

            default:
                logger.info("Unknown status " + entry.status + ", retrying " + url);
                removeDownload(entry.downloadId, url, false);
        }
        return false;
    }

    /**
     * Removes the download from DownloadManager and drops its entry; with notifyCancelled the
     * URL's waiting callbacks are removed and told CANCELED, otherwise they stay registered for a
     * retry.
     */
    private void removeDownload(long downloadId, String url, boolean notifyCancelled)
    {
        downloadManager.remove(downloadId);

        if (notifyCancelled) {
            synchronized (pendingCallbacks) {
                ListenerList<Callback> callbacks = pendingCallbacks.get(url);
                if (callbacks != null) {
                    pendingCallbacks.remove(url);
                    for (Callback callback : callbacks) {
                        callback.onFailure(url, ErrorReason.CANCELED);
                    }
                }
            }
        }

        downloadsByUrl.remove(url);
    }

    /**
     * Maps DownloadManager reason codes to ErrorReason; any other value, including the 0 used by
     * local failures here, becomes ERROR_UNKNOWN.
     */
    private static ErrorReason toErrorReason(int reason)
    {
        switch (reason) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                return ErrorReason.ERROR_CANNOT_RESUME;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                return ErrorReason.ERROR_DEVICE_NOT_FOUND;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                return ErrorReason.ERROR_FILE_ALREADY_EXISTS;
            case DownloadManager.ERROR_FILE_ERROR:
                return ErrorReason.ERROR_FILE_ERROR;
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return ErrorReason.ERROR_HTTP_DATA_ERROR;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                return ErrorReason.ERROR_INSUFFICIENT_SPACE;
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                return ErrorReason.ERROR_TOO_MANY_REDIRECTS;
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                return ErrorReason.ERROR_UNHANDLED_HTTP_CODE;
            default:
                return ErrorReason.ERROR_UNKNOWN;
        }
    }

    /**
     * Removing the list before calling back means each waiting callback fires once and a later
     * request for the same URL starts a new list; callbacks run while the lock is held.
     */
    void notifySuccess(String url, String uri, String localPath)
    {
        synchronized (pendingCallbacks) {
            ListenerList<Callback> callbacks = pendingCallbacks.remove(url);
            if (callbacks == null) {
                return;
            }

            for (Callback callback : callbacks) {
                callback.onSuccess(url, uri, localPath);
            }
        }
    }

    /**
     * Like notifySuccess, but each listener gets the raw reason converted through toErrorReason.
     */
    void notifyFailure(String url, int errorReason)
    {
        synchronized (pendingCallbacks) {
            ListenerList<Callback> listeners = pendingCallbacks.remove(url);
            if (listeners == null) {
                return;
            }

            for (Callback listener : listeners) {
                listener.onFailure(url, toErrorReason(errorReason));
            }
        }
    }

    /**
     * Receives DownloadManager completion broadcasts and forwards valid ids to the scheduler
     * rather than handling them on the receiver.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver
    {
        private DownloadCompleteReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // -1 is the fallback when the broadcast carries no id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == -1) {
                    logger.debug("Invalid download ID");
                    return;
                }

                downloadScheduler.scheduleCompletion(downloadId);
            }
        }
    }

    /**
     * Snapshot of one DownloadManager row; status stays 0 when built from an id alone, and 0 from
     * the cursor marks an invalid id.
     */
    class DownloadEntry
    {
        long downloadId;
        String localUri;
        String localPath;
        int status;

        DownloadEntry(long id)
        {
            downloadId = id;
        }

        DownloadEntry(DownloadCursor cursor)
        {
            updateFromCursor(cursor);
        }

        void updateFromCursor(DownloadCursor cursor)
        {
            downloadId = cursor.getId();
            localUri = cursor.getLocalUri();
            localPath = cursor.getLocalPath();
            status = cursor.getStatus();
        }
    }
}
