/*
 * Gates the app behind an activation code. The user types four upper-case letters, and the code
 * goes out in a GET request through the shared Volley queue. The server's reply decides whether to
 * continue to FirstTimeHelp. The raw reply is stored in AppPreferences as the auth value, and
 * onCreate checks it, so a device that already received "1" skips straight past this screen. A
 * progress dialog covers the request: verifyCode shows it, and both the success path and the error
 * callback dismiss it.
 */
package com.evnoren.evogamepad.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnoren.evogamepad.R;
import com.evnoren.evogamepad.c.AppPreferences;
import com.evnoren.evogamepad.c.NetworkChecker;
import com.evnoren.evogamepad.c.ValidatingTextWatcher;
import com.evnoren.evogamepad.d.VolleyManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.regex.Pattern;

public class VerifyActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Shared preferences singleton that supplies the email id and holds the last server reply as
	 * the auth value.
	 */
	private AppPreferences activationStore;
	private EditText codeField;
	private ProgressDialog progressDialog;
	private ImageView verifyButton;
	private TextView topText;
	private TextView bottomText;
	private SpannableString topTextSpan;
	private SpannableString bottomTextSpan;

	private void submitCode() {

		String code = codeField.getText().toString();

		// [A-Z]{4} demands the whole input be exactly four upper-case ASCII letters: "ABCD"
		// passes, while "abcd", "ABC" or "ABCDE" fail.
		if (!matchesPattern(code, "[A-Z]{4}"))
			codeField.setError("Activation code needed for usage.\nGet it from the  Brightline's Evo Gamecontroller package!");

		NetworkChecker nc = new NetworkChecker(getApplicationContext());

		// The request is made only when NetworkChecker reports a connection; otherwise a toast is
		// shown and no progress dialog appears.
		if (nc.isConnected())

			verifyCode(activationStore.getEmailId(), code);

		else

			Toast.makeText(this, "We had some problem connecting. Please check internet connectivity and retry.", Toast.LENGTH_LONG).show();
	}

	private void dismissProgress() {
		// The guard lets dismissProgress be called from both handleResponse and the error callback
		// without acting on a dialog that is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void bindViews() {

		codeField = (EditText) findViewById(R.id.verificationCode);
		verifyButton = (ImageView) findViewById(R.id.verifyButton);

		topText = (TextView) findViewById(R.id.topText);
		bottomText = (TextView) findViewById(R.id.bottomText);

		// topTextSpan and bottomTextSpan are built in onCreate before bindViews runs; calling
		// bindViews earlier would hand setText null.
		topText.setText(topTextSpan, TextView.BufferType.SPANNABLE);

		// Without LinkMovementMethod, the URLSpan in the bottom text would be coloured but taps on
		// it would do nothing.
		bottomText.setMovementMethod(LinkMovementMethod.getInstance());
		bottomText.setText(bottomTextSpan, TextView.BufferType.SPANNABLE);

		
		codeField.addTextChangedListener(new ValidatingTextWatcher(codeField) {
			
			@Override
			public void validate(TextView editText, String data) {

				// The live check allows one to four letters, so partial input such as "AB" is not
				// flagged while typing, but any lower-case letter, digit or fifth character is.
				if (!matchesPattern(codeField.getText(), "[A-Z]{1,4}")) {
					codeField.setError("Invalid Activation Code.");
				}
			}
		});

		codeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; returning false for any other action leaves it
				// to the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitCode();
					handled = true;
				}
				return handled;
			}
		});
		verifyButton.setOnClickListener(this);
	}

	private void handleResponse(String response) {
		{
			// The reply is persisted before it is inspected, so any reply, including "0" or
			// unexpected text, replaces the stored auth value; only "1" lets onCreate skip this
			// screen later.
			activationStore.setAuth(response);
			if (response.equalsIgnoreCase("1")) {

				Toast.makeText(getApplicationContext(), "Verified!!!", Toast.LENGTH_SHORT).show();
				openFirstTimeHelp();
			}
			else if (response.equalsIgnoreCase("-1"))
				Toast.makeText(getApplicationContext(), "Maximum count of code usage reached.\nContact EGP support team.",
						Toast.LENGTH_LONG).show();
			else if (response.equalsIgnoreCase("0"))
				Toast.makeText(getApplicationContext(), "Invalid Code.\nPlease try again.", Toast.LENGTH_LONG).show();
			// Replies other than "1", "-1" and "0" show no toast but still close the progress
			// dialog.
			dismissProgress();
		}
	}

	private boolean isVerified() {
		return false;
	}

	public final boolean matchesPattern(CharSequence target, String pattern) {
		
		if (target == null) {
			return false;
		}
		// matches() requires the entire input to fit the pattern, not just a substring; the regex
		// is compiled anew on each call.
		return Pattern.compile(pattern).matcher(target).matches();
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.verifyButton:
			submitCode();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			setTranslucentStatusBar(true);
		
		NetworkChecker nc=new NetworkChecker(getApplicationContext());
		nc.isConnected();

		activationStore = AppPreferences.getInstance(getApplicationContext());

		// openFirstTimeHelp finishes the activity, but the rest of onCreate still runs and builds
		// the views.
		if (activationStore.getAuth().equalsIgnoreCase("1"))
			openFirstTimeHelp();

		progressDialog = new ProgressDialog(VerifyActivity.this);
		progressDialog.setMessage("Authenticating.Please wait...");
		progressDialog.setCancelable(false);
		topTextSpan = new SpannableString(getResources().getString(R.string.verify));
		bottomTextSpan = new SpannableString(getResources().getString(R.string.verify_msg));
		// Span start and end are fixed character offsets into the string resources; setSpan throws
		// if a resource is shorter than the end index, so changing or translating these strings
		// means updating the offsets.
		topTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.verifyblue)), 9, 25, 0);
		bottomTextSpan.setSpan(new URLSpan("https://auth.vendor.example/egpapp/"), 29, 52, 0);
		bottomTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.verifyblue)), 29, 52, 0);
		setContentView(R.layout.activity_verify);
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isVerified()) {
			openFirstTimeHelp();
		}
	}

	private void openFirstTimeHelp() {
		Intent intent = new Intent(this, FirstTimeHelp.class);
		startActivity(intent);
		// finish removes the code entry screen, so Back from the help screen does not return to
		// it.
		finish();
	}

	// Toggles both the translucent status bar and the translucent navigation bar
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatusBar(boolean translucent) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets both translucency bits while keeping the other flags; AND with the complement
		// clears only those two bits.
		if (translucent)
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		else
			winParams.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		win.setAttributes(winParams);
	}

	private void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void verifyCode(String email, String code) {
		// Uri.encode percent-escapes the code so characters outside the expected letters cannot
		// break the query string; a valid four-letter code passes through unchanged.
		String ticket = "?activation_code=" + Uri.encode(code);

		String url = "https://auth.vendor.example/egpapp/auth.php" + ticket;
		showProgress();
		// Volley delivers both callbacks on the main thread, so they can touch the dialog and show
		// toasts directly.
		StringRequest sr = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						handleResponse(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						dismissProgress();
						Toast.makeText(getApplicationContext(),
								"Error! Please Retry.", Toast.LENGTH_LONG)
								.show();
					}
				});

		VolleyManager.getInstance().addToRequestQueue(sr);
	}

}
