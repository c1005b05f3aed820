/*
 * Shows one game's details and a Play button. The game id comes in the intent and goes to
 * GameInfoPresenter at the end of onCreate, after every view is bound. The presenter then fills
 * the screen through showGameInfo, showAmount or showAmountHidden, and showEmptyState.
 */
package com.zaltanor.androidnative.mvp.gameinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.ActivityPresenter;
import unnamed.BaseGameActivity;
import unnamed.LocaleManager;
import unnamed.GameInfoContract;
import unnamed.GameInfoPresenter;
import unnamed.ImageLoader;

/**
 * One game's details: category, name, reels x rows, lines, jackpot, description and image, with
 * Play.
 */
public class GameInfoActivity extends BaseGameActivity implements GameInfoContract.View {

    private static final String EXTRA_GAME_ID = "EXTRA_GAME_ID";

    private ImageView imageView;
    private TextView categoryText;
    private TextView nameText;
    private TextView reelsText;
    private TextView linesText;
    private TextView jackpotText;
    private TextView descriptionText;
    private View emptyView;
    private View playButton;

    public static void start(Activity activity, String gameId) {
        // Uses a plain startActivity, so no result comes back from this screen.
        activity.startActivity(new Intent(activity, GameInfoActivity.class).putExtra(EXTRA_GAME_ID, gameId));
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new GameInfoPresenter();
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);
        imageView = (ImageView) findViewById(R.id.game_info_image);
        categoryText = (TextView) findViewById(R.id.game_info_category);
        nameText = (TextView) findViewById(R.id.game_info_name);
        reelsText = (TextView) findViewById(R.id.game_info_reels);
        linesText = (TextView) findViewById(R.id.game_info_lines);
        jackpotText = (TextView) findViewById(R.id.game_info_jackpot);
        descriptionText = (TextView) findViewById(R.id.game_info_description);
        emptyView = findViewById(R.id.game_info_empty);
        playButton = findViewById(R.id.game_info_play);
        // Play only tells the presenter; starting the game is left to it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GameInfoContract.Presenter) getPresenter()).onPlay();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, depending on the theme, hence the check.
        if (actionBar != null) {
            actionBar.setTitle(R.string.game_info_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((GameInfoContract.Presenter) getPresenter()).setGameId(getIntent().getStringExtra(EXTRA_GAME_ID));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showGameInfo(String categoryName, String gameName, String reels, int lines,
                             String description, String imageUrl) {
        // Filled-in details hide the empty view and bring Play back, undoing showEmptyState.
        emptyView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        categoryText.setText(categoryName);
        nameText.setText(gameName);
        reelsText.setText(getString(R.string.game_info_reels) + ": " + reels);
        // Each stat is its label resource, a colon and the value; 20 lines shows as the lines
        // label followed by ": 20".
        linesText.setText(getString(R.string.game_info_lines) + ": " + lines);
        // The description is HTML rendered as styled text; a null description shows as empty.
        descriptionText.setText(description == null ? "" : Html.fromHtml(description));
        // The wide placeholder drawable is passed to the image loader along with the URL.
        ImageLoader.with(this).load(imageView, imageUrl, R.drawable.game_tile_placeholder_wide);
    }

    @Override
    public void showAmount(double amount) {
        // Formats the jackpot amount as currency through LocaleManager and shows the row;
        // showAmountHidden removes it again.
        jackpotText.setText(getString(R.string.game_info_jackpot) + ": " + LocaleManager.formatCurrency(amount));
        jackpotText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAmountHidden() {
        jackpotText.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // The empty state hides Play but leaves any texts set earlier in place.
        emptyView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }
}
