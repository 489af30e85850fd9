/*
 * Connects the activity's annotated fields and click handlers to views found under the layout
 * root. Each required view is looked up and cast to its field type. Four of these views get
 * debounced click listeners that call clickObtainAgain, clickLogin, onClearClicked and
 * onBackPressed on the activity. unbind undoes this a single time, nulling the activity's view
 * fields and detaching those listeners.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings have already been released.
   */
  private VerificationActivity target;

  /**
   * Views carrying click listeners are kept so unbind can detach them; view2131231153 has no
   * matching activity field.
   */
  private View view2131232040;

  private View view2131231922;

  private View view2131231228;

  private View view2131231153;

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvObtainAgain, "field 'tvObtainAgain' and method 'clickObtainAgain'");
    target.tvObtainAgain = Utils.castView(view, R.id.tvObtainAgain, "field 'tvObtainAgain'", TextView.class);
    view2131232040 = view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickObtainAgain();
      }
    });
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBtnLogin, "field 'tvBtnLogin' and method 'clickLogin'");
    target.tvBtnLogin = Utils.castView(view, R.id.tvBtnLogin, "field 'tvBtnLogin'", TextView.class);
    view2131231922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClearText, "field 'ivClearText' and method 'onClearClicked'");
    target.ivClearText = Utils.castView(view, R.id.ivClearText, "field 'ivClearText'", ImageView.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.etPhoneNum, "field 'etPhoneNum'", EditText.class);
    target.tvSubhead = Utils.findRequiredViewAsType(source, R.id.tvSubhead, "field 'tvSubhead'", TextView.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'", TextView.class);
    // The back icon is bound only for its click, not stored in a field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    view2131231153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call nulled target.
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvObtainAgain = null;
    target.tvTimeCount = null;
    target.tvBtnLogin = null;
    target.tvHint = null;
    target.ivClearText = null;
    target.etPhoneNum = null;
    target.tvSubhead = null;
    target.tvMainTitle = null;

    // Detaching the listeners stops these views from referencing the activity.
    view2131232040.setOnClickListener(null);
    view2131232040 = null;
    view2131231922.setOnClickListener(null);
    view2131231922 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231153.setOnClickListener(null);
    view2131231153 = null;
  }
}
