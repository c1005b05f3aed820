/*
 * A header row for a game category. It shows the name in the category color with a separator line
 * of the same color, plus a more button. Callers pass the name and color to setHeader, which
 * forwards them to the presenter. The presenter then calls showHeader to paint the views. A tap on
 * the more button is reported to the presenter's onMoreClicked.
 */
package com.zaltanor.androidnative.mvp.game.categoryheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import unnamed.CategoryHeaderContract;
import unnamed.CategoryHeaderPresenter;
import unnamed.MvpPresenter;
import unnamed.PresenterRelativeLayout;

public class GameCategoryHeaderView extends PresenterRelativeLayout implements CategoryHeaderContract.View {
    private TextView nameText;
    private View separatorView;

    @Override
    protected MvpPresenter createPresenter() {
        return createHeaderPresenter();
    }

    public GameCategoryHeaderView(Context context) {
        super(context);
    }

    public GameCategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameCategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        // The child views are inflated and looked up here. showHeader writes to nameText and
        // separatorView, so it needs this to have run.
        super.initView(context);
        inflate(context, R.layout.view_game_category_header, this);
        nameText = (TextView) findViewById(R.id.category_name_text);
        separatorView = findViewById(R.id.category_separator);
        findViewById(R.id.category_more_button).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CategoryHeaderContract.Presenter) getPresenter()).onMoreClicked();
                    }
                });
    }

    protected CategoryHeaderContract.Presenter createHeaderPresenter() {
        return new CategoryHeaderPresenter();
    }

    @Override
    public void showHeader(String name, int color) {
        nameText.setText(name);
        nameText.setTextColor(color);
        // The separator takes the same color as the text, so the name and the line always match.
        separatorView.setBackgroundColor(color);
    }

    /**
     * This does not touch the views. They change only when the presenter calls back into
     * showHeader.
     */
    public void setHeader(String name, int color) {
        ((CategoryHeaderContract.Presenter) getPresenter()).setCategory(name, color);
    }
}
