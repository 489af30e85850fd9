/*
 * Popup window with a root layout field and click handlers for the background, local import and
 * patch manage views, all connected by IndexMorePop_ViewBinding.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.common.ad.R;

public class IndexMorePop extends PopupWindow {

    @BindView(R.id.root_layout)
    ViewGroup rootLayout;

    @OnClick(R.id.root_layout)
    void onBackgroudClicked(View view) {
        throw null;
    }

    @OnClick(R.id.local_import)
    void onLocalImportClicked(View view) {
        throw null;
    }

    @OnClick(R.id.patch_manage)
    void onPatchManageClicked(View view) {
        throw null;
    }
}
