/*
 * Contract of the download component. Callers start or queue a URL into a target folder with a
 * Callback, and can cancel one URL or all of them; as a Lifecycle it can be observed like other
 * models.
 */
package unnamed;

/**
 * Downloads files by URL into the app's download folder. Each request's result reaches its
 * callback once.
 */
public interface Downloader extends Lifecycle {

    /**
     * Downloads with the network rule of the current settings.
     */
    void startDownload(String url, String targetDirPath, Callback listener);

    /**
     * Unlike startDownload, the caller sets the network rule here: allowMobile and
     * requiresCharging are passed in explicitly.
     */
    void queueDownload(String url, String targetDirPath, boolean allowMobile, boolean requiresCharging, Callback listener);

    /**
     * The download is identified by the same URL string it was started with.
     */
    void cancelDownload(String url);

    void cancelAll();

    /**
     * Result of one download.
     */
    interface Callback {
        /**
         * @param uri       the downloaded file's local URI
         * @param localPath the downloaded file's path
         */
        void onSuccess(String url, String uri, String localPath);

        /**
         * reason is CANCELED for a cancelled request or one of the download manager's error
         * causes.
         */
        void onFailure(String url, ErrorReason reason);
    }
}
