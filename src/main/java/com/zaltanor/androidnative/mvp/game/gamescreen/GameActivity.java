/*
 * Hosts a game's page in a WebView and routes every web event, the back press and closing to a
 * GamePresenter, which drives the screen back through the GameViewApi callbacks. start packs the
 * game id, the launch section and an optional Parcelable launch event into the intent, and
 * onCreate unpacks them into the presenter. The launch event is kept in launchEvent, replaced when
 * stats arrive, and returned to the caller in close through the activity result. showWebPage and
 * showLoadingScreen each show one of the web view and the loading view and hide the other.
 */
package com.zaltanor.androidnative.mvp.game.gamescreen;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.WebPageError;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import unnamed.ActivityPresenter;
import unnamed.BaseActivity;
import unnamed.GameContract;
import unnamed.GamePresenter;
import unnamed.LaunchEvent;
import unnamed.TrackingEvent;
import unnamed.WebContract;

/**
 * The game screen: loads the game's page in a web view. It is started for a result; closing it
 * hands the launch event back to the screen that launched the game.
 */
public class GameActivity extends BaseActivity implements GameContract.GameViewApi {

    private static final String EXTRA_GAME_ID = "EXTRA_GAME_ID";
    private static final String EXTRA_SECTION = "EXTRA_SECTION";
    private static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    /**
     * This key is used both at launch and in the result, so the launching screen reads the event
     * back from the EXTRA_BUNDLE bundle under the same key.
     */
    private static final String EXTRA_GAME_LAUNCH_EVENT = "EXTRA_GAME_LAUNCH_EVENT";
    /**
     * The request code passed to startActivityForResult; the launching activity receives it in
     * onActivityResult when the game closes.
     */
    public static final int REQUEST_GAME = 1;

    private WebView webView;
    private View loadingView;
    private TextView statsView;
    /**
     * Starts as the event from the intent, is replaced by showStats, and is what close returns;
     * while it is null, no result is set.
     */
    private Parcelable launchEvent;

    /**
     * Starts the game screen for a result.
     *
     * @param gameId   the game's unique id
     * @param section  the name of the TrackingEvent.EventSection the launch came from, or null
     * @param callback the launch event; it comes back when the game closes
     */
    public static void start(Activity activity, String gameId, String section,
                             TrackingEvent.LaunchCallback callback) {
        Intent intent = new Intent(activity, GameActivity.class)
                .putExtra(EXTRA_GAME_ID, gameId)
                .putExtra(EXTRA_SECTION, section);
        // Only a Parcelable callback can travel in the intent; any other callback, or null, adds
        // no bundle, so onCreate finds no launch event.
        if (callback instanceof Parcelable) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_GAME_LAUNCH_EVENT, (Parcelable) callback);
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        // Launching for a result is what lets close hand the launch event back.
        activity.startActivityForResult(intent, REQUEST_GAME);
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new GamePresenter();
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        webView = (WebView) findViewById(R.id.game_web_view);
        loadingView = findViewById(R.id.game_loading);
        statsView = (TextView) findViewById(R.id.game_stats);
        // The web view's clients are installed before the presenter receives the game id, so they
        // are ready if the presenter starts a load straight away.
        setUpWebView();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        // The bundle is null whenever start was given a callback that is not Parcelable.
        launchEvent = bundle == null ? null : bundle.getParcelable(EXTRA_GAME_LAUNCH_EVENT);
        // Only a LaunchEvent supplies a category; any other Parcelable gives null.
        String category = launchEvent instanceof LaunchEvent ? ((LaunchEvent) launchEvent).category : null;
        GameContract.GamePresenterApi presenter = (GameContract.GamePresenterApi) getPresenter();
        presenter.setEventParams(category, intent.getStringExtra(EXTRA_SECTION));
        presenter.setGameId(intent.getStringExtra(EXTRA_GAME_ID));
    }

    private void setUpWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The presenter's answer is passed straight on; true stops the web view from
                // loading the URL itself.
                return presenter().shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                presenter().onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                presenter().onPageFinished();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // For each resource, a null from the presenter lets the WebView fetch the URL
                // normally; otherwise the presenter's bytes are served with its MIME type.
                WebContract.PageResource resource = presenter().interceptRequest(url);
                if (resource == null) {
                    return null;
                }
                return new WebResourceResponse(resource.mimeType, StandardCharsets.UTF_8.name(),
                        new ByteArrayInputStream(resource.data));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of going on past the certificate error; the
                // presenter then handles the failure.
                handler.cancel();
                presenter().onSslError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                presenter().onConsoleMessage(consoleMessage.message());
                // Returning true marks the console message as handled.
                return true;
            }
        });
    }

    /**
     * Casts the base-class presenter on every call, so createPresenter must keep returning a
     * GamePresenterApi.
     */
    private GameContract.GamePresenterApi presenter() {
        return (GameContract.GamePresenterApi) getPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; only close, called through the view interface,
        // sets the result and closes the screen.
        presenter().onCloseClicked();
    }

    @Override
    public void showStats(LaunchEvent event) {
        // Keeps the newest event, so close returns the one that carries the load time.
        launchEvent = event;
        // The load time fills the format argument of the game_stats string.
        statsView.setText(getString(R.string.game_stats, event.loadTime));
        statsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStats() {
        statsView.setVisibility(View.GONE);
    }

    @Override
    public void showError(WebPageError pageError) {
        // Appends the error constant's name in parentheses to the generic load-error text.
        showMessage(getString(R.string.game_load_error) + " (" + pageError.name() + ")");
    }

    @Override
    public void showErrorMessage(String error) {
        showMessage(error);
    }

    @Override
    public void showWebPage() {
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingScreen() {
        // INVISIBLE rather than GONE keeps the web view in the layout while the loading view is
        // shown.
        webView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * A toast, since the screen closes right after.
     */
    @Override
    public void showLoginRequired() {
        Toast.makeText(this, R.string.game_login_required, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPageBackground(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void loadPage(String url, String postData) {
        // The page is revealed and the loading view hidden before the request starts.
        showWebPage();
        // Without post data the URL is loaded with a GET; with it, the data's UTF-8 bytes are sent
        // as the body of a POST.
        if (postData == null) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns the launch event to the launching screen and closes.
     */
    @Override
    public void close() {
        // With no launch event no result is set, so the launching screen receives RESULT_CANCELED.
        if (launchEvent != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_GAME_LAUNCH_EVENT, launchEvent);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_BUNDLE, bundle));
        }
        // The result is set first because it has to be in place when the activity finishes.
        closeScreen();
    }
}
