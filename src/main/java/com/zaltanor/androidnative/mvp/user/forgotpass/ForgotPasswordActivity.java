/*
 * Collects a username and an email to request a password reset, as the view for a
 * ForgotPasswordContract presenter. Both values go to the presenter's requestReset from either the
 * submit button or the keyboard's done action on the email field. The presenter answers through
 * this view in three ways: validation errors on the two fields, a single progress dialog, and
 * openResetPassword. That last call passes the username captured at submit time on to
 * ResetPasswordActivity.
 */
package com.zaltanor.androidnative.mvp.user.forgotpass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.ForgotPasswordContract;
import unnamed.ForgotPasswordPresenter;
import unnamed.KeyboardUtils;
import unnamed.MvpPresenter;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.View {

    private EditText usernameField;
    private EditText emailField;

    private String savedUsername;
    private String savedEmail;

    private ProgressDialog progressDialog;

    @Override
    protected MvpPresenter createPresenter() {
        return createForgotPasswordPresenter();
    }

    public static Intent createIntent(Context context) {
        // Carries no extras, so the screen always opens with empty fields.
        return new Intent(context, ForgotPasswordActivity.class);
    }

    public static void start(Activity context) {
        context.startActivity(createIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, which looks up the fields and the submit
        // button inside it.
        setContentView(R.layout.activity_forgot_password);

        setupToolbar();
        setupViews();

    }

    protected ForgotPasswordContract.Presenter createForgotPasswordPresenter() {
        return new ForgotPasswordPresenter();
    }

    @Override
    public void showValidationError(ForgotPasswordContract.Field field, ForgotPasswordContract.Validation validation) {
        switch (field){
            case USERNAME:
                switch (validation) {
                    case EMPTY:
                        usernameField.setError(String.format(getString(R.string.validation_empty), getString(R.string.user_username)));
                        break;
                    case MIN_LENGTH:
                        usernameField.setError(String.format(getString(R.string.validation_min_length), getString(R.string.user_username), 3));
                        break;
                    case VALID_EMAIL:
                        // A username never gets an email-format check, so this pair is treated as
                        // a programming error and crashes instead of showing a message.
                        throw new IllegalStateException("Username cannot be valid email");
                    default:
                        break;
                }
                break;
            case EMAIL:
                switch (validation){
                    case EMPTY:
                        emailField.setError(String.format(getString(R.string.validation_empty), getString(R.string.user_email)));
                        break;
                    case MIN_LENGTH:
                        emailField.setError(String.format(getString(R.string.validation_min_length), getString(R.string.user_email), 3));
                        break;
                    case VALID_EMAIL:
                        emailField.setError(getString(R.string.validation_invalid_email));
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void clearErrors() {
        // Passing null clears each field's error message and icon.
        usernameField.setError(null);
        emailField.setError(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ((ForgotPasswordContract.Presenter) getPresenter()).navigateBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showRequestProgress(boolean loading) {
        // At most one dialog exists at a time. A second true while one is showing is ignored, and
        // false with no dialog does nothing. Nulling the field after dismissal lets the next true
        // create a fresh dialog: true, true, false shows one dialog and then removes it.
        if(loading) {
            if(progressDialog != null) return;
            progressDialog = DialogUtils.showProgressDialog(this, R.string.msg_request_processing);
        } else if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void openResetPassword() {
        // Passes the username field's text from the most recent submit; it is null if no submit
        // has happened in this instance.
        ResetPasswordActivity.start(this,savedUsername);
    }

    @Override
    protected boolean usesBottomBar() {
        // Keeps the bottom bar on this screen.
        return true;
    }

    private void setupViews() {
        usernameField = (EditText) findViewById(R.id.forgot_password_screen_username_field);
        emailField = (EditText) findViewById(R.id.forgot_password_screen_email_field);

        // The done action and the submit button run the same steps: capture both fields, then
        // request the reset. Either path sends the presenter identical input.
        KeyboardUtils.setOnDoneAction(emailField, new KeyboardUtils.OnDoneListener() {
            @Override
            public void onDone() {
                savedUsername = usernameField.getText().toString();
                savedEmail = emailField.getText().toString();
                ((ForgotPasswordContract.Presenter) getPresenter()).requestReset(savedUsername, savedEmail);
            }
        });

        findViewById(R.id.forgot_password_screen_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedUsername = usernameField.getText().toString();
                savedEmail = emailField.getText().toString();
                ((ForgotPasswordContract.Presenter) getPresenter()).requestReset(savedUsername, savedEmail);
            }
        });
    }

    private void setupToolbar() {
        // No Toolbar is installed here, so this configures whichever action bar the activity's
        // theme provides; the title is set and the up arrow enabled.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.forgot_password_title);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
