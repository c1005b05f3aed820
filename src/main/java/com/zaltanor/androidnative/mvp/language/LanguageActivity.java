/*
 * Shows the languages as a single-choice list. The presenter supplies them through showLanguages,
 * the tapped row's string goes to selectLanguage, and the presenter answers with
 * onSettingsApplied, onNothingChanged or showError.
 */
package com.zaltanor.androidnative.mvp.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ccom.exclusivecasino.androidnative.R;

import java.util.List;

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.LanguageContract;
import unnamed.LanguageSettingsPresenter;

/**
 * Lists the skins' languages. A new choice is stored and the app starts again from the splash;
 * choosing the current one closes the screen.
 */
public class LanguageActivity extends BaseActivity implements LanguageContract.View {

    private ListView list;

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected LanguageContract.Presenter createPresenter() {
        return new LanguageSettingsPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.language_title);
        }
        list = (ListView) findViewById(R.id.language_list);
        // The presenter receives the tapped row's string exactly as it was given in options.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((LanguageContract.Presenter) getPresenter()).selectLanguage((String) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    public void showLanguages(List<String> options, String selectedLanguage) {
        // The single-choice row layout draws a radio button, which setItemChecked turns on.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, options));
        if (selectedLanguage != null) {
            list.setItemChecked(0, true);
        }
    }

    @Override
    public void onSettingsApplied() {
        // A new language takes effect by restarting from the splash screen rather than by
        // refreshing this one.
        restartToSplash();
    }

    @Override
    public void onNothingChanged() {
        closeScreen();
    }

    @Override
    public void showError(ApiResult result) {
        // Clears the loading state before the API error is shown.
        setLoading(false);
        showApiError(result);
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }
}
