/*
 * Shows a cashier web page in the shared WebPageActivity screen, driving it through a
 * CashierContract presenter and keeping at most one alert dialog open. The intent carries a
 * CashierType that onCreate hands to the presenter's loadCashier. The view methods below show a
 * session-check wait dialog or a session-expired alert, or post a page. Each of them first
 * dismisses whatever dialog is showing, and the dialogs' buttons and cancel actions report the
 * user's choice back to the presenter.
 */
package com.zaltanor.androidnative.mvp.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import unnamed.CashierContract;
import unnamed.CashierPresenter;
import unnamed.NavigationContract;
import unnamed.WebPageContract;
import unnamed.WebPagePresenter;

public class CashierActivity extends WebPageActivity implements CashierContract.View {
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * The alert currently shown, or null; dismissDialog clears it before any replacement so
     * dialogs never stack.
     */
    private Dialog dialog;

    public static Intent createIntent(Context context, CashierType type) {
        final Intent intent = new Intent(context, CashierActivity.class);
        // The enum is stored as a Serializable extra and read back with getSerializableExtra in
        // onCreate and onNewIntent.
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, context.getString(R.string.cashier_title));
        return intent;
    }

    public static void start(Activity activity, CashierType type) {
        activity.startActivity(createIntent(activity, type));
    }

    @Override
    protected WebPagePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    protected WebPageContract.Presenter createWebPagePresenter() {
        return createPresenter();
    }

    @Override
    protected NavigationContract.Section getCurrentSection() {
        return NavigationContract.Section.CASHIER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast below holds only while the presenter comes from createPresenter; an override
        // returning another type would fail here.
        super.onCreate(savedInstanceState);
        ((CashierContract.Presenter) getPresenter()).loadCashier((CashierType) getIntent().getSerializableExtra(EXTRA_TYPE));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Instead of reloading in place, a fresh screen is started with the new type, so loading
        // again goes through onCreate, and then closeScreen is called on this one.
        start(this, (CashierType) intent.getSerializableExtra(EXTRA_TYPE));
        closeScreen();
    }

    @Override
    protected void configureWebSettings(WebSettings settings) {
        super.configureWebSettings(settings);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network and ignore cached
        // copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void showSessionCheckProgress(boolean show) {
        dismissDialog();
        // With show false the call only removes any open dialog.
        if (show) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.msg_please_wait)
                    .setMessage(R.string.msg_session_checking)
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Only a user cancel reaches this listener; dismiss() in dismissDialog
                        // does not fire it, so replacing the dialog does not cancel the session
                        // check.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((CashierContract.Presenter) getPresenter()).cancelSessionCheck();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showSessionExpired() {
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.session_expired_title)
                .setMessage(R.string.session_expired_message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CashierContract.Presenter) getPresenter()).onSessionExpiredAcknowledged();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // A cancel reports to the same callback as OK, so any way the user closes the
                    // alert counts as acknowledging the expiry.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((CashierContract.Presenter) getPresenter()).onSessionExpiredAcknowledged();
                    }
                })
                .show();
    }

    @Override
    public void postUrl(String encodedUrl, byte[] encodedRequestData) {
        // Clears any wait dialog before the page is posted.
        dismissDialog();
        super.postUrl(encodedUrl, encodedRequestData);
    }

    protected CashierContract.Presenter createPresenter() {
        return new CashierPresenter();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
