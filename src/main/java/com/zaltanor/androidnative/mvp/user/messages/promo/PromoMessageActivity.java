/*
 * Shows promo text with a close button. The presenter from createPresenter pushes the text in
 * through showPromoMessage and hears the close tap through onCloseClicked. The activity itself
 * only binds the layout and its two views, and leaves what the screen shows and when it closes to
 * the presenter.
 */
package com.zaltanor.androidnative.mvp.user.messages.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.BaseActivity;
import unnamed.PromoMessageContract;
import unnamed.PromoMessagePresenter;

/**
 * The promo message, shown over the lobby after the player's first log-in.
 */
public class PromoMessageActivity extends BaseActivity implements PromoMessageContract.View {

    private TextView messageView;

    public static void start(Activity activity, PromoMessageContract.Source source) {
        activity.startActivity(new Intent(activity, PromoMessageActivity.class));
    }

    @Override
    protected PromoMessageContract.Presenter createPresenter() {
        return new PromoMessagePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.activity_promo_message);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.promo_message_title);
        }
        // The field stays null until this line runs, so showPromoMessage can write into it only
        // after onCreate.
        messageView = (TextView) findViewById(R.id.promo_message_text);
        // The tap goes to the presenter; the activity never finishes itself here.
        findViewById(R.id.promo_message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PromoMessageContract.Presenter) getPresenter()).onCloseClicked();
            }
        });
    }

    @Override
    public void showPromoMessage(String text) {
        messageView.setText(text);
    }

    @Override
    protected boolean usesBottomBar() {
        // BaseActivity reads this hook; false keeps the bottom bar off this screen.
        return false;
    }
}
