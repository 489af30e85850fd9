/*
 * Enables the confirm button only while the edited text has at least six characters; five leaves
 * it disabled, six enables it. The activity argument is not kept.
 */
package com.yr.cdread.activity;

import android.text.Editable;
import android.view.View;

import com.yr.corelib.adapter.SimpleTextWatcher;

class MinLengthTextWatcher extends SimpleTextWatcher {
    final View confirmButton;

    MinLengthTextWatcher(UserInfoActivity activity1, View confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        confirmButton.setEnabled(6 <= s.length());
    }
}
