/*
 * Signs a user in and routes to the neighbouring auth screens, as the view for a LoginContract
 * presenter. The launching intent carries the origin as a referrer string, which goes to the
 * presenter in onCreate. It can also carry a TRANSITION_ACTIVITY flag, which stays here and
 * decides how openSignUp behaves. The presenter sets per-field length limits, validates sign-in
 * input and reports failures through showFieldError, which builds its messages from the stored
 * limits. For that reason setLengthLimits should run for a field before any error is shown for it.
 * Progress, username prefill and every navigation arrive as presenter calls, and typing in a field
 * clears that field's error.
 */
package com.zaltanor.androidnative.mvp.user.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.ValidationResult;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.user.forgotpass.ForgotPasswordActivity;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthNavigator;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.KeyboardUtils;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.SignUpContract;
import unnamed.StringUtils;
import unnamed.ValidationMessages;
import unnamed.MvpPresenter;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    private EditText usernameText;
    private EditText passwordText;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;

    /**
     * Captured on every sign-in attempt, then read by openResetPassword, so the reset screen gets
     * the username last submitted.
     */
    private String savedUsername;

    /**
     * These bounds come from setLengthLimits and stay 0 until it is called. Only the maximum is
     * enforced while typing; both values go into error messages.
     */
    private int usernameMinLength;
    private int usernameMaxLength;
    private int passwordMinLength;
    private int passwordMaxLength;

    private ProgressDialog progressDialog;
    /**
     * Holds the TRANSITION_ACTIVITY extra; only openSignUp reads it.
     */
    private boolean fromTransition;

    @Override
    protected MvpPresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * The origin is stored by its enum name. setReferrer receives that string, or null when
     * the extra is absent.
     */
    private static Intent createIntent(Context context, LoginContract.Origin origin) {
        // The origin must be non-null, because name() is called on it here.
        return new Intent(context, LoginActivity.class)
                .putExtra("EXTRA_REFERRER", origin.name());
    }
    public static void start(Activity context, LoginContract.Origin origin) {
        context.startActivity(createIntent(context, origin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set. openSignUp uses it to choose between supportFinishAfterTransition() and opening
        // sign-up with a shared-element animation.
        fromTransition = getIntent().getBooleanExtra("TRANSITION_ACTIVITY", false);
        setContentView(R.layout.activity_login);

        setupToolbar();
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        }

        ((LoginContract.Presenter) getPresenter()).setReferrer(getIntent().getStringExtra("EXTRA_REFERRER"));

        usernameText = (EditText) findViewById(R.id.username_text_login);
        usernameLayout = (TextInputLayout) findViewById(R.id.username_layout_input);
        passwordText = (EditText) findViewById(R.id.password_text_login);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout_input);


        // The password field's done action and the sign-in button run the same steps: capture the
        // username, read the password, then call signIn. The password is not kept in a field.
        KeyboardUtils.setOnDoneAction(passwordText, new KeyboardUtils.OnDoneListener() {
            @Override
            public void onDone() {
                savedUsername = usernameText.getText().toString();
                String password = passwordText.getText().toString();
                ((LoginContract.Presenter) getPresenter()).signIn(savedUsername, password);
            }
        });

        findViewById(R.id.login_screen_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedUsername = usernameText.getText().toString();
                String password = passwordText.getText().toString();
                ((LoginContract.Presenter) getPresenter()).signIn(savedUsername, password);
            }
        });

        findViewById(R.id.login_screen_forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginContract.Presenter) getPresenter()).onForgotPasswordClicked();
            }
        });

        findViewById(R.id.login_screen_sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginContract.Presenter) getPresenter()).onSignUpClicked();
            }
        });

        // Any edit clears that field's layout error, so a message from showFieldError stays only
        // until the user types again; the password watcher below does the same.
        usernameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                usernameLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showFieldError(LoginContract.Field field, ValidationResult result) {
        switch (field) {
            case USERNAME:
                CharSequence usernameError = ValidationMessages.getMessage(result,
                        new ValidationMessages.Params(usernameLayout.getHint(),
                                usernameMinLength, usernameMaxLength));
                usernameLayout.setError(usernameError);
                break;
            case PASSWORD:
                CharSequence passwordError = ValidationMessages.getMessage(result,
                        new ValidationMessages.Params(passwordLayout.getHint(),
                                passwordMinLength, passwordMaxLength));
                passwordLayout.setError(passwordError);
                break;
        }
    }

    @Override
    public void setLengthLimits(LoginContract.Field field, int minLength, int maxLength) {
        switch (field) {
            case USERNAME:
                usernameMinLength = minLength;
                usernameMaxLength = maxLength;
                // Any existing filters are replaced with a single LengthFilter, so typed or pasted
                // text is cut at maxLength; with 20, a 25-character paste keeps only the first 20.
                usernameText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)
                });
                break;
            case PASSWORD:
                passwordMinLength = minLength;
                passwordMaxLength = maxLength;
                passwordText.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(maxLength)
                });
                break;
        }
    }

    @Override
    public void fillUsername(String username) {
        // Prefills only an empty field, so text the user has already typed is never overwritten.
        if (StringUtils.isEmpty(usernameText.getText().toString())) {
            usernameText.setText(username);
        }
    }

    @Override
    public void showProgress(LoginContract.Progress progress) {
        // If a dialog is already showing, the request is dropped even when it is for another
        // Progress type, and the first message stays. An unknown type throws before any dialog is
        // created.
        if (progressDialog != null) return;
        int message;
        switch (progress) {
            case LOGIN:
                message = R.string.msg_login_progress;
                break;
            case REQUEST_CODE:
                message = R.string.msg_request_code_progress;
                break;
            default:
                throw new IllegalArgumentException("Invalid Progress Type used");
        }
        progressDialog = DialogUtils.showProgressDialog(this, message);
    }

    @Override
    public void hideProgress() {
        // Nulling the field lets showProgress create a new dialog the next time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void openForgotPassword() {
        ForgotPasswordActivity.start(this);
    }

    @Override
    public void openResetPassword() {
        // Passes the username from the last sign-in attempt; it is null if none was made in this
        // instance.
        ResetPasswordActivity.start(this, savedUsername);
    }

    @Override
    public void openSignUp() {
        // With the flag set, this activity finishes with its return transition instead of opening
        // another sign-up screen. Otherwise sign-up opens through AuthNavigator with origin LOGIN,
        // and the logo and sign-in button animate as shared elements.
        if (fromTransition) {
            supportFinishAfterTransition();
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, createSharedElements());
            AuthNavigator.getInstance().openSignUp(this, options, SignUpContract.Origin.LOGIN);
        }
    }

    @Override
    public void openLobby() {
        LobbyActivity.start(this);
        // Finishing after starting the lobby removes login from the back stack, so back from the
        // lobby does not return here.
        finish();
    }

    protected LoginContract.Presenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only notifies the presenter. System back below notifies it too and then
            // also runs the default handling.
            case android.R.id.home:
                ((LoginContract.Presenter) getPresenter()).onBackClicked();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        ((LoginContract.Presenter) getPresenter()).onBackClicked();
        super.onBackPressed();
    }

    @Override
    protected boolean usesBottomBar() {
        return false;
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar actionBar = getSupportActionBar();
        // The null check skips configuration if no action bar is available.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_clear_24dp);
        }
    }

    private Pair<View, String>[] createSharedElements() {
        // Raw Pair types let the list convert to the array makeSceneTransitionAnimation takes.
        // Each view is paired with its transition name from resources, the logo first and then the
        // sign-in button.
        List<Pair> pairs = new ArrayList<>();
        Pair logoPair = Pair.create(findViewById(R.id.login_screen_casino_logo), getString(R.string.transition_casino_logo));
        Pair buttonPair = Pair.create(findViewById(R.id.login_screen_sign_in_button), getString(R.string.transition_login_button));
        pairs.add(logoPair);
        pairs.add(buttonPair);
        return pairs.toArray(new Pair[pairs.size()]);
    }
}
