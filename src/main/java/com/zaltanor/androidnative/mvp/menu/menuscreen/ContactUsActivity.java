package com.zaltanor.androidnative.mvp.menu.menuscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.ContactUsContract;
import unnamed.ContactUsPresenter;
import unnamed.BaseActivity;

/**
 * Shows the casino's Contact us text from the configuration.
 */
public class ContactUsActivity extends BaseActivity implements ContactUsContract.View2 {

    private TextView textView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }

    @Override
    protected ContactUsContract.Presenter createPresenter() {
        return new ContactUsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_text);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.contact_title);
        }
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
