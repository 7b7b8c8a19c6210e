/*
 * Login dialog that checks the email and password locally, then sends a basic-auth login request
 * through the REST client. A successful response starts a background thread for LoginUtil
 * post-processing, whose outcome is posted back to the main thread. There the dialog shows the
 * logged-in state and dismisses itself after two seconds. setLoginState switches the UI between
 * logged out, logging in and logged in. Focus changes colour each field by its validity, and the
 * forgot-password and register buttons dismiss the dialog and post router events that open a web
 * view.
 */
package de.brirevik.screens.myfair.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.bookmark.MyVenueRestClient;
import de.brirevik.data.model.User;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.ui.snackbar.SnackBar;
import de.brirevik.util.LoginUtil;
import de.brirevik.util.TextField;
import de.brirevik.util.TextIcon;
import de.brirevik.util.venuestate.VenueStateManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.net.HttpURLConnection;

public class LoginFragment extends DialogFragment implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Each state shows exactly one of the button bar, the logging-in label and the logged-in icon.
	 */
	private enum LOGIN_STATE {LOGGED_OUT, LOGGING_IN, LOGGED_IN}

	@InjectView(R.id.close) TextIcon close;
	@InjectView(R.id.email_permanent_hint) TextIcon emailHint;
	@InjectView(R.id.pwd_permanent_hint) TextIcon pwdHint;
	@InjectView(R.id.pwd_show_hide) TextIcon pwdShowHide;
	@InjectView(R.id.email_textfield) TextField textFieldEmail;
	@InjectView(R.id.pwd_textfield) TextField textFieldPwd;
	@InjectView(R.id.email) EditText email;
	@InjectView(R.id.pwd) EditText password;
	@InjectView(R.id.pwd_forgot) TextView forgotPassword;
	@InjectView(R.id.login_button_bar) LinearLayout loginButtonBar;
	@InjectView(R.id.button_register) TextView register;
	@InjectView(R.id.button_login) TextView login;
	@InjectView(R.id.button_logging_in) TextView loggingIn;
	@InjectView(R.id.button_logged_in) TextIcon loggedIn;
	@InjectView(R.id.login_progress_overlay) RelativeLayout progressOverlay;

	/**
	 * Toggle labels loaded in onCreate; onClick compares the toggle's current text with pwdShow to
	 * decide which way to switch.
	 */
	String pwdShow;
	String pwdHide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dmag);
		pwdShow = getString(R.string.login_show_pwd);
		pwdHide = getString(R.string.login_hide_pwd);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Pan instead of resize keeps the focused field visible above the keyboard, and the
		// keyboard starts hidden.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		View view = inflater.inflate(R.layout.custom_login, container);
		// Every injected field is null until this call, so it must come before any field use
		// below.
		ButterKnife.inject(this, view);

		password.setTypeface(Typeface.DEFAULT); // keep the default typeface for the password field

		// The dialog always opens logged out with both fields in their normal look.
		setLoginState(LOGIN_STATE.LOGGED_OUT);
		textFieldEmail.setState(TextField.TEXT_FIELD_STATE.NORMAL);
		textFieldPwd.setState(TextField.TEXT_FIELD_STATE.NORMAL);
		close.setOnClickListener(this);
		pwdShowHide.setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		email.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					password.clearFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInputFromWindow(password.getWindowToken(), 0, 0);
				}
				// Returning false leaves the default Done handling in place after the keyboard is
				// closed.
				return false;
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			if(getTargetFragment() != null){
				// A target fragment, when set, is told the dialog closed with RESULT_OK and no
				// data.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			}
			dismiss();
		} else if (v == pwdShowHide) {
			// A label equal to pwdShow means the text is masked now, so this branch unmasks it.
			if (pwdShowHide.getText().equals(pwdShow)) {
				// Changing the input type moves the cursor, so its position is saved and restored
				// around the change.
				int sel = password.getSelectionEnd();
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				password.setTypeface(Typeface.DEFAULT); // keep the default typeface for the password field
				pwdShowHide.setText(pwdHide);
				password.setSelection(sel);
			} else {
				int sel = password.getSelectionEnd();
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				password.setTypeface(Typeface.DEFAULT); // keep the default typeface for the password field
				pwdShowHide.setText(pwdShow);
				password.setSelection(sel);
			}
		} else if (v == forgotPassword) {
			dismiss();
			// expandTemplate fills ^1 to ^3; encoding the URL keeps its own ? and & from splitting
			// the route's query.
			EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3", "link", Uri.encode(getResources().getString(R.string.url_forgot_password)), getActivity().getString(R.string.login_forgot_password)).toString()));
		} else if (v == login) {
			onLoginbuttonClicked();
		} else if (v == register) {
			dismiss();
			EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3", "link", Uri.encode(getResources().getString(R.string.url_register)), getActivity().getString(R.string.REG)).toString()));
		}
	}

	private void onLoginbuttonClicked() {

		final boolean emailValid = isEmailValid();
		final boolean pwdValid = isPwdValid();
		// Both checks run before branching so a two-line message can report both failures at once.
		final boolean allInputsValid = emailValid && pwdValid;

		// all fields okay?
		if (allInputsValid) {
			// display busy symbol and disable interaction
			setLoginState(LOGIN_STATE.LOGGING_IN);

			final String userName = email.getText().toString();
			// The local copy shadows the password field and is final so the background thread can
			// read it.
			final String password = this.password.getText().toString();
			final String token = MyVenueRestClient.getBasicAuthToken(userName, password);

			// prevent user from backing out of fragment while logging in
			setCancelable(false);
			// display progress overlay
			progressOverlay.setVisibility(View.VISIBLE);
			// request login
			MyVenueRestClient.instance().getService().login(token, new Callback<User>() {
				@Override
				public void success(User user, Response response) {
					// Created on the callback's thread, which for Retrofit on Android is the main
					// thread, so runnables posted to it reach the UI.
					final Handler mainThreadHandler = new Handler();
					// login successful, now do some post processing
					new Thread("Post-Login-Thread") {
						@Override
						public void run() {
							super.run();
							// Post-processing runs off the main thread; its UI follow-up goes
							// through mainThreadHandler.
							if (LoginUtil.onLoginSuccessful(userName, password, getActivity())) {
								// post processing successful
								onPostLoginActionSuccessful(mainThreadHandler);
							} else {
								// something went wrong
								onPostLoginActionFailed(mainThreadHandler);
							}
							// Whichever branch ran, the overlay is hidden and back-out re-enabled
							// on the UI thread.
							progressOverlay.post(new Runnable() {
								@Override
								public void run() {
									progressOverlay.setVisibility(View.GONE);
									setCancelable(true);
								}
							});
						}
					}.start();
				}

				@Override
				public void failure(RetrofitError error) {
					progressOverlay.post(new Runnable() {
						@Override
						public void run() {
							progressOverlay.setVisibility(View.GONE);
							setCancelable(true);
						}
					});

					// Only an HTTP 401 response means wrong credentials; a failure with no
					// response, such as a network error, gets the general message.
					if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						// pop up: invalid credentials
						SnackBar.showMultiLineSnack(getActivity().getString(R.string.login_failed_credentials_incorrect), getActivity(), 3000L, R.color.pure_red);
					} else {
						showGeneralErrorMessage();
					}
					// update ui labels and interactability
					setLoginState(LOGIN_STATE.LOGGED_OUT);
				}
			});

		} else {
			// Picks the message from which checks failed; the dialog stays logged out and no
			// request is sent.
			if (!emailValid && !pwdValid) {
				SnackBar.show2LineSnack(getActivity().getString(R.string.login_failed_email_invalid), getActivity().getString(R.string.login_failed_pwd_invalid), getActivity(), 3000L, R.color.pure_red);
			} else if (!emailValid) {
				SnackBar.showSingleLineSnack(getActivity().getString(R.string.login_failed_email_invalid), getActivity(), 3000L, R.color.pure_red);
			} else if (!pwdValid) {
				SnackBar.showSingleLineSnack(getActivity().getString(R.string.login_failed_pwd_invalid), getActivity(), 3000L, R.color.pure_red);
			}
		}
	}

	private void onPostLoginActionFailed(Handler mainThreadHandler) {
		// Called from the post-login thread, so UI work is posted to the main-thread handler.
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				showGeneralErrorMessage();
				setLoginState(LOGIN_STATE.LOGGED_OUT);
			}
		});
	}

	private void onPostLoginActionSuccessful(Handler mainThreadHandler) {
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// The shared venue state is updated before the UI shows the logged-in icon.
				VenueStateManager.instance(getActivity()).updateLoginState();
				setLoginState(LOGIN_STATE.LOGGED_IN);
				// The 2000 ms delay keeps the logged-in icon visible before the dialog closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 2000);
			}
		});
	}

	private void showGeneralErrorMessage() {
		SnackBar.showMultiLineSnack(getActivity().getString(R.string.login_failed_general_error), getActivity(), 3000L, R.color.pure_red);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus marks a field focused; losing it validates the field and shows it normal
		// or in error.
		if (v == email) {
			if (hasFocus) {
				textFieldEmail.setState(TextField.TEXT_FIELD_STATE.FOCUSED);
			} else {
				if (isEmailValid()) {
					textFieldEmail.setState(TextField.TEXT_FIELD_STATE.NORMAL);
				} else {
					textFieldEmail.setState(TextField.TEXT_FIELD_STATE.ERROR);
				}
			}
		} else if (v == password) {
			if (hasFocus) {
				textFieldPwd.setState(TextField.TEXT_FIELD_STATE.FOCUSED);
			} else {
				if (isPwdValid()) {
					textFieldPwd.setState(TextField.TEXT_FIELD_STATE.NORMAL);
				} else {
					textFieldPwd.setState(TextField.TEXT_FIELD_STATE.ERROR);
				}
			}

		}
	}

	/**
	 * LOGGING_IN and LOGGED_IN both disable and grey out the inputs; they differ only in which
	 * indicator is visible.
	 */
	private void setLoginState(LOGIN_STATE loginState) {
		switch (loginState) {
			case LOGGED_OUT:
				loginButtonBar.setVisibility(View.VISIBLE);
				loggingIn.setVisibility(View.GONE);
				loggedIn.setVisibility(View.GONE);

				email.setEnabled(true);
				password.setEnabled(true);

				email.setTextColor(getResources().getColor(R.color.nearly_black));
				password.setTextColor(getResources().getColor(R.color.nearly_black));
				break;
			case LOGGING_IN:
				loginButtonBar.setVisibility(View.GONE);
				loggingIn.setVisibility(View.VISIBLE);
				loggedIn.setVisibility(View.GONE);

				email.setEnabled(false);
				password.setEnabled(false);

				email.setTextColor(getResources().getColor(R.color.silver));
				password.setTextColor(getResources().getColor(R.color.silver));
				break;
			case LOGGED_IN:
				loginButtonBar.setVisibility(View.GONE);
				loggingIn.setVisibility(View.GONE);
				loggedIn.setVisibility(View.VISIBLE);

				email.setEnabled(false);
				password.setEnabled(false);

				email.setTextColor(getResources().getColor(R.color.silver));
				password.setTextColor(getResources().getColor(R.color.silver));
				break;
		}
	}

	public boolean isEmailValid() {
		CharSequence target = email.getText();
		// Requires non-empty text that fully matches the platform's email address pattern.
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public boolean isPwdValid() {
		CharSequence target = password.getText();
		// Any non-empty text passes, including text of only spaces.
		return !TextUtils.isEmpty(target);
	}

}
