/*
 * Connects the views of a ShelfGroupFragment layout to its fields and later clears them. The
 * constructor looks up five required views in the given root and stores each in the matching
 * target field. unbind drops the target reference and nulls those same fields.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ShelfGroupFragment_ViewBinding implements Unbinder {
  private ShelfGroupFragment target;

  @UiThread
  public ShelfGroupFragment_ViewBinding(ShelfGroupFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all five ids.
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.ivGroupNameDelete = Utils.findRequiredViewAsType(source, R.id.iv_group_name_delete, "field 'ivGroupNameDelete'", ImageView.class);
    target.rvBookGroup = Utils.findRequiredViewAsType(source, R.id.rv_book_group, "field 'rvBookGroup'", RecyclerView.class);
    target.groupNameLayout = Utils.findRequiredViewAsType(source, R.id.group_name_layout, "field 'groupNameLayout'", ViewGroup.class);
    target.tvGroupContent = Utils.findRequiredViewAsType(source, R.id.tv_group_content, "field 'tvGroupContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfGroupFragment target = this.target;
    // The target is cleared first, so a second unbind call finds null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.ivGroupNameDelete = null;
    target.rvBookGroup = null;
    target.groupNameLayout = null;
    target.tvGroupContent = null;
  }
}
