/*
 * Links the start screen's view, which shows progress or an error and opens the lobby, with the
 * presenter, which takes Retry requests.
 */
package com.zaltanor.androidnative.mvp.splash;

import unnamed.ActivityView;
import unnamed.MvpPresenter;

/**
 * The start screen: waits until what the lobby needs has loaded, then opens the lobby.
 */
public interface SplashContract {
    interface View extends ActivityView {
        void showProgress();

        /**
         * Shows why loading stopped, with a Retry.
         */
        void showError(String message);

        void openLobby();
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Loads again what failed.
         */
        void retry();
    }
}
