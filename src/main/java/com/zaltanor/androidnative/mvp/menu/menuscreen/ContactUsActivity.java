/*
 * Reuses the About us screen's layout and view binding unchanged, swapping in the contact
 * presenter and title through the two overrides.
 */
package com.zaltanor.androidnative.mvp.menu.menuscreen;

import android.app.Activity;
import android.content.Intent;

import ccom.exclusivecasino.androidnative.R;

import unnamed.ContactUsContract;
import unnamed.ContactUsPresenter;
import unnamed.MvpPresenter;

/**
 * Shows the casino's Contact us text from the configuration, on the About us screen's layout.
 */
public class ContactUsActivity extends AboutUsActivity implements ContactUsContract.View {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new ContactUsPresenter();
    }

    @Override
    protected int getTitleId() {
        // The parent's onCreate reads this when it sets the action bar title.
        return R.string.contact_title;
    }
}
