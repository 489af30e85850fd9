/*
 * Butter Knife binding that fills BookListLoadViewHolder's two view fields from the item layout
 * and clears them again on unbind. unbind must come after the constructor and may run only once.
 */
package com.yr.cdread.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class BookListLoadViewHolder_ViewBinding implements Unbinder {
    private BookListLoadViewHolder target;

    @UiThread
    public BookListLoadViewHolder_ViewBinding(BookListLoadViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", LinearLayout.class);
        target.mHintView = Utils.findRequiredViewAsType(source, R.id.footer_view, "field 'mHintView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookListLoadViewHolder target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
        target.mHintView = null;
    }
}
