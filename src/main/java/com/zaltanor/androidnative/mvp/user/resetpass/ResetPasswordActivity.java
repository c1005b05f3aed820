/*
 * Form that changes the password of one username. The username arrives as an intent extra;
 * onCreate hands it to the presenter and shows it. On submit, by the button or by the keyboard's
 * done action on the last field, the three raw field texts go to the presenter's changePassword.
 * The presenter answers through showFieldError, clearErrors and showPasswordChanged. The up arrow
 * in the action bar closes the screen.
 */
package com.zaltanor.androidnative.mvp.user.resetpass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.ValidationResult;

import unnamed.BaseActivity;
import unnamed.KeyboardUtils;
import unnamed.ResetPasswordContract;
import unnamed.ResetPasswordPresenter;
import unnamed.ValidationMessages;
import unnamed.MvpPresenter;

/**
 * Reset-password form for the username it was started with: current (or mailed) password and the
 * new one twice.
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View {
    /**
     * Key shared by createIntent, which writes the username, and onCreate, which reads it back.
     */
    private static final String EXTRA_USERNAME = "EXTRA_USERNAME";

    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    public static Intent createIntent(Context context, String username) {
        // A null username is stored as given; onCreate then passes null to the presenter and the
        // label.
        return new Intent(context, ResetPasswordActivity.class).putExtra(EXTRA_USERNAME, username);
    }

    public static void start(Activity context, String username) {
        context.startActivity(createIntent(context, username));
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.reset_password_title);
            // The arrow this turns on arrives in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The presenter must hold the username before any submit, since changePassword carries
        // only the three passwords.
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        ((ResetPasswordContract.Presenter) getPresenter()).setUsername(username);
        ((TextView) findViewById(R.id.reset_password_screen_username)).setText(username);

        oldPasswordField = (EditText) findViewById(R.id.reset_password_screen_old_password_field);
        newPasswordField = (EditText) findViewById(R.id.reset_password_screen_new_password_field);
        confirmPasswordField = (EditText) findViewById(R.id.reset_password_screen_confirm_password_field);

        // Done on the last field takes the same path as the submit button, so both send the same
        // three values.
        KeyboardUtils.setOnDoneAction(confirmPasswordField, new KeyboardUtils.OnDoneListener() {
            @Override
            public void onDone() {
                submit();
            }
        });
        findViewById(R.id.reset_password_screen_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void showFieldError(ResetPasswordContract.Field field, ValidationResult result, int minLength, int maxLength) {
        EditText target;
        // Picks the field to mark; default covers CONFIRM_PASSWORD and any other value the enum
        // may gain.
        switch (field) {
            case OLD_PASSWORD:
                target = oldPasswordField;
                break;
            case NEW_PASSWORD:
                target = newPasswordField;
                break;
            default:
                target = confirmPasswordField;
                break;
        }
        // An INVALID result on the confirm field is taken to mean the two new passwords differ, so
        // it gets the mismatch text instead of a generic one.
        if (field == ResetPasswordContract.Field.CONFIRM_PASSWORD && result == ValidationResult.INVALID) {
            target.setError(getString(R.string.reset_password_mismatch));
        } else {
            // Every other case uses the shared validation text, built from the result, the field's
            // hint as its name, and the length bounds the presenter passed.
            target.setError(ValidationMessages.getMessage(result,
                    new ValidationMessages.Params(target.getHint(), minLength, maxLength)));
        }
    }

    @Override
    public void clearErrors() {
        // Passing null removes each field's error mark and popup, so no error from an earlier
        // submit stays.
        oldPasswordField.setError(null);
        newPasswordField.setError(null);
        confirmPasswordField.setError(null);
    }

    @Override
    public void showPasswordChanged() {
        // Only a toast; this method does not close the screen.
        Toast.makeText(this, R.string.reset_password_done, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes through closeScreen instead of the default up navigation.
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    /**
     * Reads the fields at the moment of submit with no trimming; checking them is left to the
     * presenter.
     */
    private void submit() {
        ((ResetPasswordContract.Presenter) getPresenter()).changePassword(
                oldPasswordField.getText().toString(),
                newPasswordField.getText().toString(),
                confirmPasswordField.getText().toString());
    }
}
