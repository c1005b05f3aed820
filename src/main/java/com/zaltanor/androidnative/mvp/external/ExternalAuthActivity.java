/*
 * Opens a login or signup web page on top of the shared web page screen, with an auth presenter in
 * place of the plain one. Callers use startLogin or startSignUp, which put the URL, page value,
 * title, referrer name and a login-or-signup flag into intent extras. onCreate reads these extras
 * back. It hands the URL and page value to the presenter's configure, then calls startLogin with
 * the mode chosen by the flag. The presenter also decides whether the back button may leave the
 * page, and its errors come back through showError.
 */
package com.zaltanor.androidnative.mvp.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.WebPageError;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import java.io.File;

import unnamed.BasePresenter;
import unnamed.ExternalLoginContract;
import unnamed.ExternalLoginPresenter;
import unnamed.LoginContract;
import unnamed.SignUpContract;
import unnamed.StringUtils;
import unnamed.WebPageContract;

public class ExternalAuthActivity extends WebPageActivity
    implements ExternalLoginContract.View {
  private static final String EXTRA_PAGE_URL = "EXTRA_PAGE_URL";
  private static final String EXTRA_PAGE_VALUE = "EXTRA_PAGE_VALUE";
  private static final String EXTRA_TITLE = "EXTRA_TITLE";
  // true for a login page, false for a signup page
  private static final String EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE";
  private static final String EXTRA_PAGE_REFERRER = "EXTRA_PAGE_REFERRER";

  /**
   * The referrer is stored by its enum name, so the receiver gets a String. A null referrer makes
   * name() throw before any intent is returned.
   */
  private static Intent
  createLoginIntent(Context context, String url, String pageValue, String title,
                    LoginContract.Origin referrer) {
    Intent intent = new Intent(context, ExternalAuthActivity.class);
    intent.putExtra(EXTRA_PAGE_URL, url);
    intent.putExtra(EXTRA_PAGE_VALUE, pageValue);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_PAGE_REFERRER, referrer.name());
    intent.putExtra(EXTRA_PAGE_TYPE, true);
    return intent;
  }

  /**
   * Signup variant: sets EXTRA_PAGE_TYPE to false.
   */
  private static Intent
  createSignUpIntent(Context context, String url, String pageValue, String title,
                     SignUpContract.Origin referrer) {
    Intent intent = new Intent(context, ExternalAuthActivity.class);
    intent.putExtra(EXTRA_PAGE_URL, url);
    intent.putExtra(EXTRA_PAGE_VALUE, pageValue);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_PAGE_REFERRER, referrer.name());
    intent.putExtra(EXTRA_PAGE_TYPE, false);
    return intent;
  }

  public static void startLogin(Activity activity, String url, String pageValue,
                                String title, LoginContract.Origin eventOrigin) {
    activity.startActivity(createLoginIntent(activity, url, pageValue, title,
                                             eventOrigin));
  }

  public static void startSignUp(Activity activity, String url, String pageValue,
                                 String title, SignUpContract.Origin eventOrigin) {
    activity.startActivity(createSignUpIntent(activity, url, pageValue, title,
                                              eventOrigin));
  }

  @Override
  protected BasePresenter createPresenter() {
    // The presenter from createAuthPresenter must also be a BasePresenter, or this cast throws
    // ClassCastException.
    return (BasePresenter) createAuthPresenter();
  }

  @Override
  protected WebPageContract.Presenter createWebPagePresenter() {
    return createAuthPresenter();
  }

  /**
   * Both presenter factories call this method, so overriding it in a subclass changes the
   * presenter for both of them.
   */
  protected ExternalLoginContract.Presenter createAuthPresenter() {
    return new ExternalLoginPresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    ((ExternalLoginContract.Presenter) getPresenter()).configure(
        intent.getStringExtra(EXTRA_PAGE_URL),
        intent.getStringExtra(EXTRA_PAGE_VALUE));
    // configure has already run at this point, so the presenter holds the URL and page value
    // before startLogin picks the mode.
    String referrer = intent.getStringExtra(EXTRA_PAGE_REFERRER);
    // A missing flag defaults to false, so an intent built without EXTRA_PAGE_TYPE opens the
    // signup flow.
    boolean isLoginTarget = intent.getBooleanExtra(EXTRA_PAGE_TYPE, false);
    if (isLoginTarget) {
      ((ExternalLoginContract.Presenter) getPresenter())
          .startLogin(ExternalLoginContract.AuthMode.LOGIN, referrer);
    } else {
      ((ExternalLoginContract.Presenter) getPresenter())
          .startLogin(ExternalLoginContract.AuthMode.SIGNUP, referrer);
    }
  }

  @Override
  protected void configureWebSettings(WebSettings webSettings) {
    super.configureWebSettings(webSettings);
    webSettings.setAppCacheEnabled(true);
    // getExternalCacheDir returns null when shared storage is unavailable. In that case no cache
    // path is set and only the enabled flag applies.
    File tempDir = getExternalCacheDir();
    if (tempDir != null) {
      String appCachePath = tempDir.getAbsolutePath();
      if (!StringUtils.isEmpty(appCachePath)) {
        // The cache goes in a subfolder of the external cache dir, for example cache/webAppCache.
        webSettings.setAppCachePath(appCachePath + "/webAppCache");
      }
    }
    // Every kind of file: URL access is turned off, while content: access stays on.
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowFileAccess(false);
    webSettings.setAllowContentAccess(true);
  }

  @Override
  public void onBackPressed() {
    // Back is not forwarded while the presenter reports that navigation is not allowed, so the
    // user stays on the page.
    if (((ExternalLoginContract.Presenter) getPresenter()).isNavigationAllowed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected boolean usesBottomBar() {
    return false;
  }

  @Override
  protected void configureWebView(WebView webView) {
    super.configureWebView(webView);
    // Third-party cookie control only exists from Lollipop on. Earlier versions keep the WebView's
    // default cookie policy.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptThirdPartyCookies(webView, true);
    }
  }

  @Override
  public void showError(WebPageError webPageError) {
    // Only the SSL and auth-failure values show a message. Every other error value is ignored
    // here.
    switch (webPageError) {
      case SSL_ERROR:
        showErrorMessage(getString(R.string.error_page_unavailable));
        break;
      case AUTH_FAILURE_ERROR:
        showErrorMessage(getString(R.string.error_missing_data));
        break;
      default:
        break;
    }
  }
}
