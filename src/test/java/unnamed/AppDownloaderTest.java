/*
 * Exercises AppDownloader against Robolectric's shadow DownloadManager. There, a download ends
 * only when the test sets a request's status and sends ACTION_DOWNLOAD_COMPLETE. Each callback
 * appends a line such as "first ok a.apk" to a shared list. Tests wait on the list's size because
 * results can arrive after the calls return. downloadId scans a query of all downloads for the URL
 * and gives -1 when none matches. The tests use it to see a job appear and disappear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltanor.androidnative.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AppDownloader's bookkeeping over the system download manager (Robolectric's stand-in for it):
 * one job per URL, results to every waiting callback, failures, cancelling and reuse of a file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {
    /**
     * Only the URL text and its last segment matter here: results and the reused file under
     * updates/ carry the name a.apk.
     */
    private static final String URL = "http://127.0.0.1:8089/files/a.apk";

    private Application app;
    private DownloadManager downloadManager;
    private AppDownloader downloader;
    /**
     * Synchronized so callbacks on other threads can add while the test polls the size.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each test builds its own downloader; its settings come from the config provider of
        // ServiceLocator.
        downloader = new AppDownloader(app, new SettingsProvider(ServiceLocator.getConfigProvider()));
    }

    private Downloader.Callback record(final String name) {
        return new Downloader.Callback() {
            @Override
            public void onSuccess(String url, String uri, String localPath) {
                // Only the file name of localPath is kept, so the expected strings do not depend
                // on the storage folder.
                results.add(name + " ok " + new File(localPath).getName());
            }

            @Override
            public void onFailure(String url, ErrorReason reason) {
                // The reason is printed as the asserts below expect it, for example ERROR_UNKNOWN
                // or CANCELED.
                results.add(name + " " + reason);
            }
        };
    }

    private long downloadId(String url) {
        // try-with-resources closes the cursor even when a match returns early.
        try (DownloadCursor cursor = new DownloadCursor(downloadManager.query(new DownloadManager.Query()))) {
            while (cursor.moveToNext()) {
                if (url.equals(cursor.getUri())) {
                    return cursor.getId();
                }
            }
        }
        return -1;
    }

    /** The system download manager finishes the URL's download with the status. */
    private void finish(String url, int status) {
        // The request can appear after queueDownload returns, so this waits until it is listed.
        AppDriver.waitFor(() -> downloadId(url) >= 0);
        long id = downloadId(url);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloadManager).getRequest(id));
        // The status set here is what a query then reports for this id; the broadcast tells the
        // downloader that the download ended.
        request.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Test
    public void oneJobPerUrlTellsEveryCallbackAndReusesTheFile() throws Exception {
        downloader.queueDownload(URL, "updates", true, false, record("first"));
        // A second call for the same URL, with other flags, must join the first job rather than
        // add a request. Both callbacks are answered, and the request count stays at 1.
        downloader.queueDownload(URL, "updates", false, false, record("second"));
        finish(URL, DownloadManager.STATUS_SUCCESSFUL);
        AppDriver.waitFor(() -> results.size() == 2);
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        assertEquals("[first ok a.apk, second ok a.apk]", results.toString());

        // The finished file exists: asking again answers from it without a new download.
        File target = new File(app.getExternalFilesDir(null), "updates/a.apk");
        target.getParentFile().mkdirs();
        target.createNewFile();
        downloader.queueDownload(URL, "updates", true, false, record("third"));
        AppDriver.waitFor(() -> results.size() == 3);
        assertEquals("third ok a.apk", results.get(2));
        // Still one request: the existing file answered the third call.
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
    }

    @Test
    public void aDownloadThatNeedsChargingAsksTheSystemForCharging() {
        downloader.queueDownload(URL, "updates", true, true, record("first"));
        AppDriver.waitFor(() -> downloadId(URL) >= 0);
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(downloadId(URL));
        // A request that asks only for charging is compared by its hidden mFlags field with the
        // queued one. Any other flag the downloader set would also fail the test.
        DownloadManager.Request charging = new DownloadManager.Request(Uri.parse(URL)).setRequiresCharging(true);
        assertEquals((int) ReflectionHelpers.getField(charging, "mFlags"), (int) ReflectionHelpers.getField(request, "mFlags"));
    }

    @Test
    public void failureIsReportedAndRetriedAndCancelTellsCanceled() {
        downloader.queueDownload(URL, "updates", true, false, record("first"));
        finish(URL, DownloadManager.STATUS_FAILED);
        AppDriver.waitFor(() -> results.size() == 1);
        assertEquals("first ERROR_UNKNOWN", results.get(0));
        // A failed job must leave the download manager, so the retry below gets a new request.
        AppDriver.waitFor(() -> downloadId(URL) < 0);

        downloader.queueDownload(URL, "updates", true, false, record("retry"));
        AppDriver.waitFor(() -> downloadId(URL) >= 0);
        // Cancelling a listed job answers its waiting callback with CANCELED and removes the
        // request.
        downloader.cancelDownload(URL);
        AppDriver.waitFor(() -> results.size() == 2);
        assertEquals("retry CANCELED", results.get(1));
        AppDriver.waitFor(() -> downloadId(URL) < 0);
    }
}
