/*
 * Builds and registers QC-type ad facades that show a picture-above-text ad in reader page,
 * chapter and in-text insert slots. The static block hands one shared creator to ADFacadeFactory
 * for five positions, and each created facade keeps the container view, pid and click listener
 * from the builder. loadAD requests QC config for the pid through the API's reactive chain, hands
 * the response lists to bindVoiceView0 and then marks the ad as shown. closeAD hides the container
 * only after that has happened.
 */
package com.yr.cdread.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yr.cdread.R;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.facade.ADFacadeFactory;
import com.yr.cdread.manager.AppComponentHolder;
import com.yr.corelib.util.ViewOptional;

import java.util.List;

import io.reactivex.d0.c.a_2;
import io.reactivex.j0.b_2;

/**
 * @description :上图下文广告
 */
public class QCAbovePicBelowTextAdFacade extends ADFacade {
	IQCADClickListener clickListener;
	ViewGroup container;
	/**
	 * Reset by every loadAD and set true only after a successful response has been bound, so a
	 * closeAD before or during a load does nothing.
	 */
	boolean adShown = false;

	/**
	 * 注册到广告工厂
	 */
	static {
		ADFacadeFactory.Creator creator = builder -> {
			// The container is the insert_picture_ad_container found under the builder's root
			// view, or the root view itself when no such view is found.
			ADFacade facade = new QCAbovePicBelowTextAdFacade(ViewOptional.find(builder.rootView, ViewGroup.class, R.id
					.insert_picture_ad_container, new int[0]).orElse(builder.rootView), builder.pid, builder.QCADClickListener, builder.type, builder.weight, builder
					.order);
			facade.setAdPosition(ADPosition.getPosition(builder.position));
			return facade;
		};

		//阅读页插入广告
		ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_PAGE_INSERT.getPosition(), creator);

		//翻译模式阅读页插入广告
		ADFacadeFactory.register(ADType.QC.type, ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getPosition(), creator);

		//章节插入广告
		ADFacadeFactory.register(ADType.QC.type, ADPosition.CHAPTER_INSERT.getPosition(), creator);

        // 正文内嵌
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_TEXT_EMBEDDED.getPosition(), creator);
        // 试读模式正文内嵌广告
        ADFacadeFactory.register(ADType.QC.type, ADPosition.TRY_MODE_TXT_EMBEDDED.getPosition(), creator);
	}

	public QCAbovePicBelowTextAdFacade(@NonNull ViewGroup container, String pid, IQCADClickListener clickListener, int type, int weight, int order) {
		this.container = container;
		setPid(pid);
		this.clickListener = clickListener;
		setType(type);
		setWeight(weight);
		setOrder(order);
	}

	@Override
	public synchronized void closeAD() {
		if (!adShown) {
			return;
		}
		container.setVisibility(View.GONE);
		adShown = false;
	}


	@Override
	public void loadAD(Activity activity, ADListener adListener) {
		adShown = false;
		try {
			AppComponentHolder.getInstance().getApi().getQcConfigInfo(getPid())
					.b(b_2.b()).a(a_2.a())
					.a(new EPrisonSubscriber<QCResponseData>() {

						@Override
						public void onSuccessData(QCResponseData responseData) {

							List<QCOuterApi.Response.Report> reports = responseData.getQcStatisticList0();
							List<QCOuterApi.Response.ResponseQCADData> data = responseData.getQcDateList();
							bindVoiceView0(activity, data, adListener, reports, responseData);
							adShown = true;
						}

						@Override
						public void onError(String code, String Msg) {
							adListener.onFailed(QCAbovePicBelowTextAdFacade.this, code, Msg);
						}
					});
		} catch (Exception ex) {
			// Only exceptions thrown while building or subscribing the chain land here; failures
			// reported by the subscriber go through onError to onFailed instead.
			adListener.onADError(QCAbovePicBelowTextAdFacade.this, ex);
		}
	}
}
