package com.yr.cdread.fragment;

import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.pop.LoadingPopup;
import com.yr.corelib.util.Maybe;

import java.util.HashSet;

/**
 * After a recharge, decides whether to close the recharge dialog or hand the user to
 * loginCallback.
 */
class RechargeCheckRunnable implements Runnable {
	final UserInfo userInfo;
	final MoneyRechargePopFragment fragment;

	RechargeCheckRunnable(MoneyRechargePopFragment fragment, UserInfo userInfo) {
		this.fragment = fragment;
		this.userInfo = userInfo;
	}

	@Override public void run() {
		Maybe<BookInfo> oBookInfo = fragment.callbackOptional.map(MoneyRechargePopFragment.MoneyRechargeCallback::getBookInfo);
		final UserInfo userInfo = this.userInfo;
		// Without a book, control goes straight to loginCallback.
		oBookInfo.ifPresentOrElse(bookInfo -> {
			final LoadingPopup popupWindow = fragment.createPopupWindow();
			final String presetCid = fragment.presetCouponId.orElse("");
			EngineRegistry.getInstance().getConfigApi().getRedPackets(userInfo.getUid(), bookInfo.getId())
					.b(io.reactivex.h0.a.b()).a(io.reactivex.b0.c.a.a()).a(popupWindow::dismiss)
					.a(result -> {
				if (result != null && result.checkParams() && result.getData() != null) {
					fragment.callbackOptional.ifPresent(callback -> callback.addRedPackets(result.getData()));
					// Closes the dialog when the fetched packets include the preset coupon.
					if (new HashSet<>(result.getData()).contains(presetCid)) {
						fragment.rechargeDialog.dismissAllowingStateLoss();
					} else if (fragment.presetMode.isPresent() && fragment.presetCouponId.isPresent()
							&& fragment.presetMode.orElse(0) <= userInfo.getMoney() + userInfo.getVoucher()) {
						fragment.callbackOptional.ifPresent(callback -> callback.showTips(fragment.presetCouponId.get(), false));
						fragment.rechargeDialog.dismissAllowingStateLoss();
					} else if (fragment.loginCallback != null) {
						fragment.loginCallback.accept(userInfo);
					}
				} else {
					if (fragment.loginCallback != null) {
						fragment.loginCallback.accept(userInfo);
					}
				}
			}, Throwable::printStackTrace);
		}, () -> {
			if (fragment.loginCallback != null) {
				fragment.loginCallback.accept(userInfo);
			}
		});
	}
}
