/*
 * Bottom bar shown while editing the shelf, holding a delete button. Clicks on it run the callback
 * set through setDeleteCallback, and the owner calls updateDeleteButton as the selection changes
 * to set the button's enabled state, colour and count label.
 */
package com.yr.cdread.fragment;

import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import com.yr.cdread.R;

import java.util.concurrent.TimeUnit;

public class ShelfEditFragment extends BaseFragment {
    @BindView(R.id.tv_bottom_delete)
    TextView tvBottomDelete;

    @Override
    protected void initViews() {
        // ignore repeated clicks within two seconds
        RxView.clicks(tvBottomDelete)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The callback is read at click time, so it may be set after initViews has
                    // run.
                    if (deleteCallback != null) {
                        deleteCallback.run();
                    }
                });
    }

    /**
     * Only sel drives the result: with sel = 3 the button is enabled, red and labelled with 3;
     * with sel = 0 it is disabled and grey. Calls made before the views are bound are ignored.
     */
    public void updateDeleteButton(int total, int sel) {
        if (tvBottomDelete != null) {
            tvBottomDelete.setEnabled(sel > 0);
            if (sel > 0) {
                tvBottomDelete.setTextColor(Color.parseColor("#CE454D"));
            } else {
                tvBottomDelete.setTextColor(Color.parseColor("#CCCCCC"));
            }
            tvBottomDelete.setText(getString(R.string.shelf_menu_delete_group, sel));
        }
    }

    private Runnable deleteCallback;

    public void setDeleteCallback(Runnable deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shelf_edit;
    }
}
