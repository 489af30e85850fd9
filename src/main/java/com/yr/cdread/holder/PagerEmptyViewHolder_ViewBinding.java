/*
 * Wires the empty-page holder's image and text fields to views found in the source layout, and
 * nulls them again on unbind.
 */
package com.yr.cdread.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class PagerEmptyViewHolder_ViewBinding implements Unbinder {
    private PagerEmptyViewHolder target;

    @UiThread
    public PagerEmptyViewHolder_ViewBinding(PagerEmptyViewHolder target, View source) {
        this.target = target;

        // Butter Knife throws if the id is missing or the view has another type, and the field
        // description is used in that error.
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerEmptyViewHolder target = this.target;
        // A second unbind call throws, because the target reference was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_img = null;
        target.tv_text = null;
    }
}
