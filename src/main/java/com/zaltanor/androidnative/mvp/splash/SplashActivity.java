/*
 * Serves as the launch screen's view. It switches between a progress indicator and an error text
 * with a Retry button as the presenter directs, and it passes Retry clicks to the presenter. On
 * openLobby it starts the lobby and closes itself.
 */
package com.zaltanor.androidnative.mvp.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import unnamed.BaseActivity;

/**
 * The launcher: shows progress while the lobby's data loads, then opens the lobby. When loading
 * fails (e.g. the server cannot be reached) it shows why, with a Retry.
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {

    private View progressView;
    private TextView errorText;
    private View retryButton;

    /**
     * Starts the app again from the splash, closing every other screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK empties the whole back stack and leaves the splash as the
        // task's only screen. NEW_TASK also allows the start from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressView = findViewById(R.id.splash_progress);
        errorText = (TextView) findViewById(R.id.splash_error);
        retryButton = findViewById(R.id.splash_retry);
        // The presenter ignores Retry unless a load has failed.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SplashContract.Presenter) getPresenter()).retry();
            }
        });
    }

    @Override
    protected SplashContract.Presenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    /**
     * Each state method sets all three views, so progress and error never show together.
     */
    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        progressView.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void openLobby() {
        // Closing right after the start keeps the splash out of the back stack, so Back from the
        // lobby does not return here.
        LobbyActivity.start(this);
        closeScreen();
    }
}
