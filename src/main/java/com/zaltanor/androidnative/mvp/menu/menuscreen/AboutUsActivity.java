/*
 * Displays a single configuration text under a title. The presenter supplies the text through
 * showText, and subclasses such as ContactUsActivity reuse the layout by overriding
 * createPresenter and getTitleId.
 */
package com.zaltanor.androidnative.mvp.menu.menuscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.AboutUsContract;
import unnamed.AboutUsPresenter;
import unnamed.BaseActivity;
import unnamed.MvpPresenter;

/**
 * Shows the casino's About us text from the configuration.
 */
public class AboutUsActivity extends BaseActivity implements AboutUsContract.View {

    private TextView textView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new AboutUsPresenter();
    }

    /**
     * @return the screen's title
     */
    protected int getTitleId() {
        return R.string.about_us_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_text);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Calling getTitleId here lets a subclass's override choose the title.
            actionBar.setTitle(getTitleId());
        }
        // showText writes to this view, so it works only after onCreate has run.
        textView = (TextView) findViewById(R.id.page_text);
    }

    @Override
    public void showText(String text) {
        textView.setText(text);
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }
}
