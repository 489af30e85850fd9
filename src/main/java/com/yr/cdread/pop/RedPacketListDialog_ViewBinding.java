/*
 * Fills the six view fields of a RedPacketListDialog from a source view by resource id, and clears
 * them again in unbind. Construction looks up each view and, for the typed fields, checks its
 * class, failing on a missing or mismatched view. unbind may run once; after it the binding holds
 * no target, and a second call throws.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiaoxiao.overscroll.OverScrollScrollView;
import com.yr.cdread.R;

public class RedPacketListDialog_ViewBinding implements Unbinder {
  private RedPacketListDialog target;

  @UiThread
  public RedPacketListDialog_ViewBinding(RedPacketListDialog target, View source) {
    this.target = target;

    target.ivRedbagTop = Utils.findRequiredViewAsType(source, R.id.iv_redbag_top, "field 'ivRedbagTop'", ImageView.class);
    target.ivRedbagBottom = Utils.findRequiredViewAsType(source, R.id.iv_redbag_bottom, "field 'ivRedbagBottom'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.rvRedbag = Utils.findRequiredViewAsType(source, R.id.rv_redbag, "field 'rvRedbag'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", OverScrollScrollView.class);
    // vBg is declared as a plain View, so it is only required to exist, with no type check.
    target.vBg = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketListDialog target = this.target;
    // The target is cleared before the fields, which marks the binding as spent; a repeated unbind
    // fails here instead of reaching fields of a target it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRedbagTop = null;
    target.ivRedbagBottom = null;
    target.close = null;
    target.rvRedbag = null;
    target.scrollView = null;
    target.vBg = null;
  }
}
