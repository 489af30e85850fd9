/*
 * Enables the confirm button only while the watched EditText holds something other than
 * whitespace.
 */
package com.yr.cdread.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yr.corelib.adapter.SimpleTextWatcher;
import com.yr.corelib.util.Result;

class NonEmptyTextWatcher extends SimpleTextWatcher {
    final EditText editText;
    final View confirmButton;

    NonEmptyTextWatcher(UserInfoActivity activity, EditText editText, View confirmButton) {
        this.editText = editText;
        this.confirmButton = confirmButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText rather than the Editable passed in; the text is trimmed, so input
        // such as three spaces leaves the button disabled, and a failed read falls back to "" with
        // the same effect.
        String nicknameString = Result.from(() -> editText.getText().toString().trim()).getOrElse("");
        confirmButton.setEnabled(!TextUtils.isEmpty(nicknameString));
    }
}
