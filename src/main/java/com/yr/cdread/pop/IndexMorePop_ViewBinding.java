/*
 * Connects an IndexMorePop to its layout. root_layout becomes both the rootLayout field and the
 * background click target, while patch_manage and local_import forward their clicks to the
 * matching handlers. The three views are kept in fields so unbind can detach their listeners.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class IndexMorePop_ViewBinding implements Unbinder {
    private IndexMorePop target;

    private View rootLayoutView;
    private View patchManageView;
    private View localImportView;

    @UiThread
    public IndexMorePop_ViewBinding(IndexMorePop target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the view is fetched once and
        // then cast to ViewGroup for the field.
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onBackgroudClicked'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
        rootLayoutView = view;
        // DebouncingOnClickListener drops a click that follows another in quick succession, so a
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackgroudClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.patch_manage, "method 'onPatchManageClicked'");
        patchManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPatchManageClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.local_import, "method 'onLocalImportClicked'");
        localImportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocalImportClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        IndexMorePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;

        // Listeners are cleared before the references are dropped, so the views stop calling into
        // the released popup.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
        patchManageView.setOnClickListener(null);
        patchManageView = null;
        localImportView.setOnClickListener(null);
        localImportView = null;
    }
}
