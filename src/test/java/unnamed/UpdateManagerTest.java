/*
 * Tests the update flow from the lobby. The server is told in setUp to offer a newer version; the
 * update manager must detect it, and a dialog offers it. The package's download is finished by
 * hand through the shadow DownloadManager. For an optional update, the positive button must start
 * an ACTION_INSTALL_PACKAGE intent for casino-1.1.0.apk and store an upgrade id. A forced update
 * shows its dialog before the download ends and not again when it does; its negative button
 * finishes the lobby.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.AppDriver;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.server.CasinoStandIn;

/**
 * Upgrade (job 21): a newer version in the configuration is downloaded and offered in the lobby;
 * Install hands the package to the system installer. A forced one shows the forced dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private CasinoStandIn server;
    private Application app;

    @Before
    public void setUp() {
        server = CasinoStandIn.start();
        server.setOfferNewerVersion(true);
        app = RuntimeEnvironment.getApplication();
    }

    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked, and only while it shows; its visible texts must
        // contain the given text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The system download manager finishes the package's download. */
    private void finishDownload() {
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // An array so the lambda below can store the id it finds; -1 means none yet.
        long[] id = {-1};
        AppDriver.waitFor(() -> {
            try (DownloadCursor cursor = new DownloadCursor(downloadManager.query(new DownloadManager.Query()))) {
                while (cursor.moveToNext()) {
                    // The package is found by its .apk ending; if several are listed, the last one
                    // is taken.
                    if (cursor.getUri().endsWith(".apk")) {
                        id[0] = cursor.getId();
                    }
                }
            }
            return id[0] >= 0;
        });
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloadManager).getRequest(id[0]));
        // Marks the request successful and announces completion, as the system does when a
        // download ends.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id[0]));
    }

    @Test
    public void optionalUpdateIsDownloadedThenInstallStartsTheInstaller() {
        LobbyActivity lobby = AppDriver.start(LobbyActivity.class, new Intent());
        UpdateManager updateManager = ServiceLocator.getUpdateManager();
        AppDriver.waitFor(() -> updateManager.getStatus() == UpdateManager.UpdateStatus.UPDATE_DETECTED);
        // The update is optional unless the server marks it forced.
        assertFalse(updateManager.isForcedUpdate());

        finishDownload();
        // Read from the activity's resources, so the check follows the app's own upgrade_title
        // string.
        String title = lobby.getString(R.string.upgrade_title);
        AppDriver.waitFor(() -> dialogShows(title));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = {null};
        // Started intents are taken one by one until an install intent appears; any others are
        // skipped.
        AppDriver.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        assertEquals("casino-1.1.0.apk", install[0].getData().getLastPathSegment());
        // The install must also leave an upgrade id in the update preferences; the null default
        // makes a missing value fail.
        assertNotNull(new SharedPrefStore<UpdatePreference>(app, "update").get(UpdatePreference.UPGRADE_ID, (String) null));
    }

    @Test
    public void forcedUpdateShowsTheForcedDialogOnceAndQuitCloses() {
        // Set before the lobby starts, so the forced dialog is expected with no download finished
        // yet.
        server.setNewerVersionForced(true);
        LobbyActivity lobby = AppDriver.start(LobbyActivity.class, new Intent());
        String title = lobby.getString(R.string.upgrade_force_title);
        AppDriver.waitFor(() -> dialogShows(title));
        assertTrue(ServiceLocator.getUpdateManager().isForcedUpdate());

        // The finished download does not show the dialog again; Quit closes the lobby.
        finishDownload();
        AppDriver.waitFor(() -> ServiceLocator.getUpdateManager().getStatus() == UpdateManager.UpdateStatus.UPDATE_DOWNLOADED);
        // Only one dialog, the forced one, has been shown in this test, so the finished download
        // opened no other.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button, Quit, must finish the lobby.
        AppDriver.waitFor(lobby::isFinishing);
    }
}
