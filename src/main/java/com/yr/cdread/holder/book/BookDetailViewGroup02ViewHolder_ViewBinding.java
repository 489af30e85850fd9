/*
 * Links the detail holder's annotated fields to views in the inflated row, and clears them again.
 * The constructor looks up each id in the source view and stores it on the target. unbind nulls
 * those same fields and can run only once, because a second call finds target already null and
 * throws.
 */
package com.yr.cdread.holder.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class BookDetailViewGroup02ViewHolder_ViewBinding implements Unbinder {

    /**
     * This is the holder whose fields are bound. It is set to null on unbind, which is how a
     * repeated unbind is detected.
     */
    private BookDetailViewGroup02ViewHolder target;

    @UiThread
    public BookDetailViewGroup02ViewHolder_ViewBinding(BookDetailViewGroup02ViewHolder target, View source) {
        // Every lookup below is required: a missing id or a view of another class makes
        // findRequiredViewAsType throw instead of leaving the field null.
        this.target = target;
        // Views
        target.mImageViewCover = Utils.findRequiredViewAsType(source, R.id.imageView_cover, "field 'mImageViewCover'", ImageView.class);
        target.mTextViewBookName = Utils.findRequiredViewAsType(source, R.id.textView_book_name, "field 'mTextViewBookName'", TextView.class);
        target.mTextViewBookAuthor = Utils.findRequiredViewAsType(source, R.id.textView_book_author, "field 'mTextViewBookAuthor'", TextView.class);
        target.mTextViewBookState = Utils.findRequiredViewAsType(source, R.id.textView_book_state, "field 'mTextViewBookState'", TextView.class);
        target.mTextViewBookDescription = Utils.findRequiredViewAsType(source, R.id.textView_book_description, "field 'mTextViewBookDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailViewGroup02ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields are nulled, so the method treats the bindings as
        // gone from this point on.
        this.target = null;

        // Views
        target.mImageViewCover = null;
        target.mTextViewBookName = null;
        target.mTextViewBookAuthor = null;
        target.mTextViewBookState = null;
        target.mTextViewBookDescription = null;
    }
}
