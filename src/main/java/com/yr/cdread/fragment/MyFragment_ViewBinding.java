/*
 * Connects a MyFragment to its inflated layout through ButterKnife: the constructor looks up each
 * view by resource id in the source view, stores it in the fragment's fields, and wires fourteen
 * clickable views to the fragment's handler methods. The clickable views are also kept in this
 * object's own fields so that unbind can later detach their listeners. The constructor must run
 * before the fragment reads any bound field, and unbind must run once when the view is torn down.
 * A second unbind call throws.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.TextStrongView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MyFragment target;

  /**
   * Held only so unbind can remove the click listener set on the member card view. Each of the
   * View fields below plays the same role for its own clickable view.
   */
  private View superCardView;

  private View appraiseUsView;

  private View userDetailView;

  private View hobbyLayoutView;

  private View settingLayoutView;

  private View notifyLayoutView;

  private View memberCommitView;

  private View connectUsLayoutView;

  private View historyLayoutView;

  private View adviceLayoutView;

  private View complaintLayoutView;

  private View walletItemView;

  private View chargeDetailView;

  private View consumeDetailView;

  /**
   * Must be called on the UI thread with the view the fragment's layout was inflated into. Each
   * lookup throws an exception quoting its description string if the id is absent, and the typed
   * lookups also throw if the view is not of the requested class. A layout change that drops or
   * retypes a view therefore fails here, not later as a null or cast error in the fragment.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for every view that gets a listener. After each block its value is copied into the
    // matching cleanup field.
    View view;
    target.mTextViewNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTextViewNickname'", TextView.class);
    target.mImageViewAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImageViewAvatar'", ImageView.class);
    // A view that is both a field and a click target is fetched once untyped and then cast for the
    // field. This way the same instance is stored and receives the listener.
    view = Utils.findRequiredView(source, R.id.mine_member_layout, "field 'mViewGroupSuperCardLayout' and method 'onMineMemberLayoutClicked'");
    target.mViewGroupSuperCardLayout = Utils.castView(view, R.id.mine_member_layout, "field 'mViewGroupSuperCardLayout'", ViewGroup.class);
    superCardView = view;
    // DebouncingOnClickListener turns off all debounced listeners on a click until a task posted
    // to the view re-enables them. A quick double tap, even across two of these views, therefore
    // reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineMemberLayoutClicked(p0);
      }
    });
    target.mTextViewSuperStateHint = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTextViewSuperStateHint'", TextView.class);
    target.mTextViewSuperTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_end_subscribe, "field 'mTextViewSuperTimeHint'", TextView.class);
    target.mImageViewMineMessageNotify = Utils.findRequiredViewAsType(source, R.id.mine_message_tip, "field 'mImageViewMineMessageNotify'", ImageView.class);
    target.mImageViewMineSettingNotify = Utils.findRequiredViewAsType(source, R.id.mine_setting_tip, "field 'mImageViewMineSettingNotify'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_appraise_layout, "field 'mIvAppraiseUs' and method 'onAppraiseLayoutClicked'");
    target.mIvAppraiseUs = Utils.castView(view, R.id.mine_appraise_layout, "field 'mIvAppraiseUs'", TextStrongView.class);
    appraiseUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppraiseLayoutClicked(p0);
      }
    });
    target.mViewGroupScrollLayout = Utils.findRequiredViewAsType(source, R.id.sv_mine_content, "field 'mViewGroupScrollLayout'", ViewGroup.class);
    target.mViewGroupTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mViewGroupTitleLayout'", ViewGroup.class);
    target.mImageViewSuperMedal = Utils.findRequiredViewAsType(source, R.id.mine_user_no_level, "field 'mImageViewSuperMedal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_detail, "field 'mViewGroupUserDetail' and method 'onUserInfoClicked'");
    target.mViewGroupUserDetail = Utils.castView(view, R.id.layout_user_detail, "field 'mViewGroupUserDetail'", ViewGroup.class);
    userDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClicked(p0);
      }
    });
    target.wallet_item_charge_btn = Utils.findRequiredViewAsType(source, R.id.wallet_item_charge_btn, "field 'wallet_item_charge_btn'", ImageView.class);
    target.mTvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'mTvReadTime'", TextView.class);
    target.mTvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'mTvMyMoney'", TextView.class);
    target.mTvMyTicket = Utils.findRequiredViewAsType(source, R.id.tv_my_ticket, "field 'mTvMyTicket'", TextView.class);
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mTvDredgeNow = Utils.findRequiredViewAsType(source, R.id.tv_dredge_now, "field 'mTvDredgeNow'", TextView.class);
    target.mIvMsgNotify = Utils.findRequiredViewAsType(source, R.id.iv_msg_notify, "field 'mIvMsgNotify'", ImageView.class);
    target.mTvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'mTvVipTip'", TextView.class);
    target.ivVipBook = Utils.findRequiredViewAsType(source, R.id.iv_vip_book, "field 'ivVipBook'", ImageView.class);
    target.ivVipListen = Utils.findRequiredViewAsType(source, R.id.iv_vip_listen, "field 'ivVipListen'", ImageView.class);
    target.ivVipAd = Utils.findRequiredViewAsType(source, R.id.iv_vip_ad, "field 'ivVipAd'", ImageView.class);
    // From here on the views have no field in the fragment and are looked up only to attach a
    // handler. The lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.mine_hobby_layout, "method 'onMineHobbyLayoutClicked'");
    hobbyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineHobbyLayoutClicked(p0);
      }
    });
    // The settings row gets two handlers: a debounced click and a plain long-click listener.
    view = Utils.findRequiredView(source, R.id.my_setting_layout, "method 'onMineSettingLayoutClicked' and method 'onTestLongClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineSettingLayoutClicked(p0);
      }
    });
    // Long clicks are not debounced. The handler's boolean is returned unchanged: true consumes
    // the press so no click follows on release, while false lets the click through as well.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onTestLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_message_layout, "method 'onMineNotifyLayoutClicked'");
    notifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineNotifyLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_money_commit_btn, "method 'onMineMemberCommitBtnClicked'");
    memberCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineMemberCommitBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_us_layout, "method 'onConnectUsLayoutClicked'");
    connectUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectUsLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_history_layout, "method 'onHistoryLayoutClicked'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_advice_layout, "method 'onMineAdviceLayoutClicked'");
    adviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineAdviceLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_complaint, "method 'onLayoutMyComplaintClicked'");
    complaintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutMyComplaintClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_wallet_layout, "method 'onMineWalletItemClicked'");
    walletItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMineWalletItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_charge_detail, "method 'onChargeDetailClick'");
    chargeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChargeDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consume_detail, "method 'onConsumeDetailClick'");
    consumeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsumeDetailClick(p0);
      }
    });
  }

  /**
   * Nulls every fragment field the constructor set and detaches all listeners, so the torn-down
   * views are no longer reachable through the fragment or this object. Subclasses overriding it
   * must call super. A second call throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local so the rest of the method can still reach the fragment after the
    // field is cleared.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the cleanup below runs. If one of the later calls throws, a
    // retry is rejected by the guard instead of repeating the work.
    this.target = null;

    target.mTextViewNickname = null;
    target.mImageViewAvatar = null;
    target.mViewGroupSuperCardLayout = null;
    target.mTextViewSuperStateHint = null;
    target.mTextViewSuperTimeHint = null;
    target.mImageViewMineMessageNotify = null;
    target.mImageViewMineSettingNotify = null;
    target.mIvAppraiseUs = null;
    target.mViewGroupScrollLayout = null;
    target.mViewGroupTitleLayout = null;
    target.mImageViewSuperMedal = null;
    target.mViewGroupUserDetail = null;
    target.wallet_item_charge_btn = null;
    target.mTvReadTime = null;
    target.mTvMyMoney = null;
    target.mTvMyTicket = null;
    target.mTvWelcome = null;
    target.mTvDredgeNow = null;
    target.mIvMsgNotify = null;
    target.mTvVipTip = null;
    target.ivVipBook = null;
    target.ivVipListen = null;
    target.ivVipAd = null;

    // Each saved view has its listener removed and its reference dropped. The listeners are
    // anonymous classes that capture the fragment, so leaving them set would keep the fragment
    // reachable from the views.
    superCardView.setOnClickListener(null);
    superCardView = null;
    appraiseUsView.setOnClickListener(null);
    appraiseUsView = null;
    userDetailView.setOnClickListener(null);
    userDetailView = null;
    hobbyLayoutView.setOnClickListener(null);
    hobbyLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    // The settings row also carries the long-click listener, so both listeners are cleared before
    // the reference is dropped.
    settingLayoutView.setOnLongClickListener(null);
    settingLayoutView = null;
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
    memberCommitView.setOnClickListener(null);
    memberCommitView = null;
    connectUsLayoutView.setOnClickListener(null);
    connectUsLayoutView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    adviceLayoutView.setOnClickListener(null);
    adviceLayoutView = null;
    complaintLayoutView.setOnClickListener(null);
    complaintLayoutView = null;
    walletItemView.setOnClickListener(null);
    walletItemView = null;
    chargeDetailView.setOnClickListener(null);
    chargeDetailView = null;
    consumeDetailView.setOnClickListener(null);
    consumeDetailView = null;
  }
}
