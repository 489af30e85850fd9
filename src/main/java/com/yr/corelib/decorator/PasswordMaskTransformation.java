/*
 * Masks password text with a chosen character by wrapping whatever
 * PasswordTransformationMethod.getTransformation returns in a CharSequence view that swaps every
 * U+2022 bullet for maskChar on read. The text-watcher and focus callbacks only forward to the
 * parent, so the parent's result still decides which characters are bullets; the wrapper changes
 * only how those bullets look.
 */
package com.yr.corelib.decorator;

import android.graphics.Rect;
import android.text.Editable;
import android.text.GetChars;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

public class PasswordMaskTransformation extends PasswordTransformationMethod{
    private char maskChar;
    public PasswordMaskTransformation(char maskChar) {
        this.maskChar = maskChar;
    }
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        CharSequence transformation = super.getTransformation(source, view);
        // When the parent's result does not implement GetChars, null is passed and the wrapper's
        // getChars copies nothing.
        GetChars getChars = transformation instanceof GetChars ? (GetChars) transformation : null;
        return new MaskedCharSequence(transformation, getChars);
    }
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }
    private class MaskedCharSequence implements CharSequence, GetChars {
        private final CharSequence text;
        private final GetChars chars;
        private MaskedCharSequence(CharSequence text, GetChars chars) {
            this.text = text;
            this.chars = chars;
        }
        public char charAt(int i) {
            // Null text reports length 0, so char 0 here is only a fallback.
            char c = text != null ? text.charAt(i) : (char) 0;
            // Only U+2022 is replaced; any other character comes back exactly as the parent
            // produced it.
            return c == '\u2022' ? maskChar : c;
        }
        public void getChars(int start, int end, char[] dest, int destoff) {
            if (chars != null) {
                chars.getChars(start, end, dest, destoff);
                // The scan covers the whole dest array, not only the copied range; subSequence
                // passes a buffer exactly end - start long, so there the two match.
                for (int i = 0; i < dest.length; i++) {
                    if (dest[i] == '\u2022')
                        dest[i] = maskChar;
                }
            }
        }
        public int length() {
            return text != null ? text.length() : 0;
        }
        public CharSequence subSequence(int start, int end) {
            char[] buf = new char[end - start];
            // Routed through getChars so the substring, and toString built on it, carries maskChar
            // instead of bullets.
            getChars(start, end, buf, 0);
            return new String(buf);
        }
        @NonNull
        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }
}
