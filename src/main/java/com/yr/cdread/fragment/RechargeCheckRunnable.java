/*
 * Checks the outcome of a recharge for the book held by the fragment's callback. With a book
 * present, it shows a loading popup and fetches an id list for the user and book. It then shows
 * tips and either closes the recharge dialog, reports the preset coupon as finished, or falls back
 * to loginCallback. Without a book, or with an unusable result, only loginCallback runs. Errors
 * are only printed.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.pop.LoadingPopup;
import com.yr.corelib.util.Maybe;

import java.util.HashSet;

class RechargeCheckRunnable implements Runnable {
	final UserInfo userInfo;
	final MoneyRechargePopFragment fragment;

	RechargeCheckRunnable(MoneyRechargePopFragment fragment, UserInfo userInfo) {
		this.fragment = fragment;
		this.userInfo = userInfo;
	}

	@Override public void run() {
		// The book comes from the optional callback; an absent callback or book goes to the else
		// branch at the end.
		Maybe<BookInfo> oBookInfo = fragment.callbackOptional.map(MoneyRechargePopFragment.MoneyRechargeCallback::getBookInfo);
		final UserInfo userInfo = this.userInfo;
		oBookInfo.ifPresentOrElse(bookInfo -> {
			final LoadingPopup popupWindow = fragment.createPopupWindow();
			final String presetCid = fragment.presetCouponId.orElse("");
			// The request runs on the io scheduler and results arrive on the main thread;
			// doFinally dismisses the popup after success and after error alike.
			EngineRegistry.getInstance().getUserEngine().getUserIdList(userInfo.getUid(), bookInfo.getId())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(popupWindow::dismiss)
					.subscribe(result -> {
				// A null result, failed checkParams or null data skips the tips and goes straight
				// to loginCallback.
				if (result != null && result.checkParams() && result.getData() != null) {
					fragment.callbackOptional.ifPresent(callback -> callback.showTips(result.getData()));
					// Closes the dialog when the fetched ids include the preset id.
					if (new HashSet<>(result.getData()).contains(presetCid)) {
						fragment.rechargeDialog.dismissAllowingStateLoss();
					} else if (fragment.presetMode.isPresent() && fragment.presetCouponId.isPresent()
							&& fragment.presetMode.orElse(0) <= userInfo.getMoney() + userInfo.getVoucher()) {
						fragment.callbackOptional.ifPresent(callback -> callback.onRechargeFinished(fragment.presetCouponId.get(), false));
						fragment.rechargeDialog.dismissAllowingStateLoss();
					} else if (fragment.loginCallback != null) {
						// loginCallback can be null, so each call to it is guarded.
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
