/*
 * Callbacks for soft keyboard height changes and for the keyboard being hidden.
 */
package com.yr.cdread.widget;

public interface KeyboardListener {
    void onKeyboardHeightChanged(int height);
    void onKeyboardHidden();
}
