/*
 * Subclasses supply validate. The watcher reads the full text from the view it was built with, not
 * from the Editable passed in, and leaves the before and during callbacks empty.
 */
package com.evnoren.evogamepad.c;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Calls validate with the view's whole text after each change.
 */
public abstract class ValidatingTextWatcher implements TextWatcher {
	private final TextView textView;

	public ValidatingTextWatcher(TextView textView) {
		this.textView = textView;
	}

	public abstract void validate(TextView textView, String text);

	@Override
	public void afterTextChanged(Editable s) {
		validate(textView, textView.getText().toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
