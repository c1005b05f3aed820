/*
 * Watches configuration loads for a version code higher than the installed one, downloads the
 * package at the configured update URL, and starts the system installer when asked. load decides
 * whether a new download is needed, download's callback moves the status to downloaded or failed,
 * and startUpdate either installs or retries. Every status change goes through setStatus, which
 * notifies a copy of the registered listeners, and addListener tells a new listener the current
 * status unless it is NO_UPDATE. The update URL is written to the "update" preferences, next to
 * the request id stored by setRequestId.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

import java.io.File;

/**
 * Learns of a newer app version from the configuration, downloads its package and hands it to the
 * system installer. The configuration says whether the update is forced.
 */
public class UpdateManager extends BaseModel {

    /**
     * Folder of the downloaded packages, under the downloader's folder.
     */
    static final String DOWNLOAD_DIR = "updates";

    public enum UpdateStatus {
        NO_UPDATE,
        UPDATE_DETECTED,
        UPDATE_DOWNLOADED,
        UPDATE_DOWNLOAD_FAILED,
        ERROR
    }

    public interface UpdateListener {
        void onUpdateStatusChanged(UpdateStatus status);
    }

    private final Context context;
    private final ConfigProvider configProvider;
    private final Downloader downloader;
    private final PrefStore<UpdatePreference> preferences;
    private final ListenerList<UpdateListener> updateListeners = new ListenerList<>();

    /**
     * Starts at NO_UPDATE and moves to UPDATE_DETECTED, then to UPDATE_DOWNLOADED or
     * UPDATE_DOWNLOAD_FAILED; ERROR comes only from install.
     */
    private UpdateStatus status = UpdateStatus.NO_UPDATE;
    /**
     * Set only when a load finds a newer version; a later load without one leaves the earlier
     * value unchanged.
     */
    private boolean forcedUpdate;
    /**
     * URL of the current download; the download callbacks compare against it, so results for an
     * older URL are ignored.
     */
    private String apkUrl;
    /**
     * Local file of the finished download: null until onSuccess and reset for each new URL, and
     * install reports ERROR while it is null.
     */
    private String apkPath;

    public UpdateManager(Context context, ConfigProvider configProvider, Downloader downloader) {
        super(configProvider, downloader);
        // Keeping the application context means no activity is held; it also serves startActivity,
        // the package manager and the preferences.
        this.context = context.getApplicationContext();
        this.configProvider = configProvider;
        this.downloader = downloader;
        this.preferences = new SharedPrefStore<>(this.context, "update");
    }

    /**
     * Checks the configuration each time it is (re)loaded.
     */
    @Override
    protected void load(boolean loaded) {
        // Nothing is decided until the configuration has actually loaded, and readiness is not set
        // in that case.
        if (!loaded) {
            return;
        }
        CDNConfig config = configProvider.getCdnConfig();
        // No update when there is no config, when the latest version is not above the installed
        // one (for example 12 against 12), or when there is no update URL; the manager is still
        // marked ready.
        if (config == null || config.getLatestVersion() <= getVersionCode() || StringUtils.isEmpty(config.getUpdateUrl())) {
            setReady(true);
            return;
        }
        forcedUpdate = config.isForcedUpdate();
        String url = config.getUpdateUrl();
        // A package that is being or has been downloaded for the same URL is kept.
        if (!url.equals(apkUrl) || status == UpdateStatus.UPDATE_DOWNLOAD_FAILED || status == UpdateStatus.NO_UPDATE) {
            apkUrl = url;
            // The path is cleared before the new download, so install cannot pick up the previous
            // URL's file.
            apkPath = null;
            preferences.put(UpdatePreference.APK_URL, url);
            // Listeners hear UPDATE_DETECTED before the download starts, so a download that calls
            // back at once is still reported after detection.
            setStatus(UpdateStatus.UPDATE_DETECTED);
            download();
        }
        // Readiness is set whether or not a download was started; the download finishes later
        // through its callback.
        setReady(true);
    }

    public void addListener(UpdateListener listener) {
        // The list lock guards only membership, and a listener already registered is not added
        // twice.
        synchronized (updateListeners) {
            if (!updateListeners.contains(listener)) {
                updateListeners.add(listener);
            }
        }
        // A listener added while an update is known hears its status at once.
        if (status != UpdateStatus.NO_UPDATE) {
            // Called outside the lock, on the caller's thread, with the status read at that
            // moment.
            listener.onUpdateStatusChanged(status);
        }
    }

    public void removeListener(UpdateListener listener) {
        synchronized (updateListeners) {
            updateListeners.remove(listener);
        }
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    /**
     * Remembers the id of the request that led to this update.
     */
    public void setRequestId(String requestId) {
        // Stored in the same "update" preferences as the package URL.
        preferences.put(UpdatePreference.UPGRADE_ID, requestId);
    }

    /**
     * Installs the downloaded package; before that, (re)starts a failed download. Does nothing
     * without an update.
     */
    public void startUpdate() {
        // In UPDATE_DETECTED the download is still running, so nothing happens; NO_UPDATE and
        // ERROR do nothing either.
        switch (status) {
            case UPDATE_DOWNLOADED:
                install();
                break;
            case UPDATE_DOWNLOAD_FAILED:
                setStatus(UpdateStatus.UPDATE_DETECTED);
                download();
                break;
            default:
                break;
        }
    }

    private void download() {
        downloader.startDownload(apkUrl, DOWNLOAD_DIR, new Downloader.Callback() {
            @Override
            public void onSuccess(String url, String uri, String localPath) {
                // A result for a URL other than the current apkUrl belongs to a superseded
                // download and is dropped.
                if (!url.equals(apkUrl)) {
                    return;
                }
                apkPath = localPath;
                setStatus(UpdateStatus.UPDATE_DOWNLOADED);
            }

            @Override
            public void onFailure(String url, ErrorReason reason) {
                if (!url.equals(apkUrl)) {
                    return;
                }
                logger.warn("Update download failed: " + reason);
                setStatus(UpdateStatus.UPDATE_DOWNLOAD_FAILED);
            }
        });
    }

    private void install() {
        // Without a downloaded file there is nothing to install.
        if (apkPath == null) {
            setStatus(UpdateStatus.ERROR);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(getPackageUri(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context is the application rather than an activity; the
        // read grant lets the installer open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logger.error("No installer for the update", e);
            setStatus(UpdateStatus.ERROR);
        }
    }

    /**
     * From Android 7 the installer gets a content URI of the app's file provider; a file URI
     * before, or when no provider is declared.
     */
    private Uri getPackageUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority is the package name plus ".fileprovider"; if getUriForFile throws
                // either caught exception, a file URI is used instead.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException | NullPointerException e) {
                logger.warn("No file provider for " + file);
            }
        }
        return Uri.fromFile(file);
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any configured latest version above 0 is
            // treated as newer.
            return 0;
        }
    }

    private void setStatus(UpdateStatus status) {
        this.status = status;
        // Listeners are copied under the lock and called outside it, so a listener can add or
        // remove listeners during its callback without disturbing the loop.
        UpdateListener[] listeners;
        synchronized (updateListeners) {
            listeners = updateListeners.toArray(new UpdateListener[0]);
        }
        for (UpdateListener listener : listeners) {
            listener.onUpdateStatusChanged(status);
        }
    }
}
