/*
 * Paints the chapter-end ad page into a reused page holder and manages the ad presenter behind it.
 * Each render shows the chapter-end layout and the chapter name and hides the other page layouts.
 * It loads ads only when the holder is bound to a different page node and ReadFlagStore reports no
 * flag one. Loading takes the chapter-end ad config, sets a strategy on the presenter, clears it,
 * and sizes the container from the screen width. It then attaches facades and a listener, shows
 * the ad and registers the presenter with the holder's ad control. onReset uses the host saved
 * during render to unregister the presenter and close its ad.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import android.view.ViewGroup
import com.qc.pudding.R
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.bean.CommonADConfig
import com.yr.cdread.navigation.ReadFlagStore
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.common.ad.ADListener
import com.yr.common.ad.ADPosition
import com.yr.common.ad.ADPresenter
import com.yr.common.ad.facade.ADFacade
import com.yr.common.ad.strategy.ADStrategyFactory
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Result
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * Painter for the chapter-end ad page; init gives it index 1, while LastPageBlock uses index 0.
 */
class AdBlock(page: DocumentRoot.Page?) : BaseItemPainter(page) {

    /**
     * Created on the first render into a PageViewHolder and then kept, so later renders reuse the
     * same presenter. Other code can read it, but only this class assigns it.
     */
    var adPresenter: ADPresenter? = null
        private set
    /**
     * Ad control of the holder most recently rendered. onReset removes the presenter from it, so
     * it stays null until render has run once.
     */
    private var presenterHost: ReaderAdManager? = null

    init {
        setIndex(1)
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        if (holder is PageViewHolder) {
            val pageHolder = holder as PageViewHolder
            if (adPresenter == null) {
                adPresenter = ADPresenter(pageHolder.adControl.bookCommonData.getActivity())
            }

            pageHolder.layoutAdChapterEnd.visibility = View.VISIBLE
            pageHolder.chapterName.visibility = View.VISIBLE
            presenterHost = pageHolder.adControl
            ReaderAdLayoutHelper.hideViews(
                pageHolder.layoutAdTextEmbedded,
                pageHolder.blockBottom,
                pageHolder.errorPageLayout,
                pageHolder.pageNoPrivilegeLayout,
                pageHolder.noPrivilegeText,
                pageHolder.pageIntervalHint,
                pageHolder.layoutAdPageInterval,
                pageHolder.lastPageLayout,
                pageHolder.coverPageLayout,
                pageHolder.incentiveView
            )

            // Identity check on pageNode, so re-rendering the same page into the same holder does
            // not reload the ad. pageNode is updated only when flag one is absent, so while the
            // flag is set this branch is re-checked on every render.
            if (pageHolder.pageNode !== parent) {
                if (!ReadFlagStore.getInstance().hasFlagOne()) {
                    pageHolder.pageNode = parent
                    // The ad work runs only when the chapter-end config has a non-empty source
                    // list, as tested by HasAdSourcePredicate.
                    Result.from(ReaderEndAdInfoSupplier)
                        .filter(HasAdSourcePredicate)
                        .forEach()
                        { adInfo ->
                            adPresenter?.apply {
                                setStrategy(
                                    ADStrategyFactory.create(
                                        adInfo.showType,
                                        ADPosition.READER_CHAPTER_END.adName
                                    )
                                )
                            }
                            adPresenter?.clearAD()

                            // Width is the screen width in dp minus 40, plus 1, and height follows
                            // a 335:104 ratio plus 2. For example, a 360dp screen gives width 321
                            // and height (321 / 335.0 * 104 = 99.65, truncated to 99) + 2 = 101.
                            val adWidth = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) - 40 + 1
                            val adHeight =
                                (adWidth / 335.0 * 104).toInt() + 2
                            adPresenter?.apply {
                                addADConfigInfo(pageHolder.adControl.buildAdFacades(adInfo.sourceList,
                                    ADPosition.READER_CHAPTER_END.position,
                                    pageHolder.layoutAdChapterEnd.findViewById<View>(R.id.ad_container) as ViewGroup,
                                    adHeight,
                                    adWidth,
                                    0, 0
                                ))

                            }
                            // When an ad loads, rl_bg is hidden and ad_container is shown. The !!
                            // throws if either id is absent from layoutAdChapterEnd.
                            adPresenter?.setADListener(object : ADListener.ADAdapterListener() {
                                override fun onADLoaded(adFacade: ADFacade) {
                                    super.onADLoaded(adFacade)
                                    var holder: View =
                                        pageHolder.layoutAdChapterEnd.findViewById(R.id.rl_bg)!!
                                    holder.visibility = View.GONE
                                    var view: View =
                                        pageHolder.layoutAdChapterEnd.findViewById(R.id.ad_container)!!
                                    view.visibility = View.VISIBLE
                                }
                                override fun onADEnd(adFacade: ADFacade) {
                                    super.onADEnd(adFacade)
                                }
                            })
                            adPresenter?.showAD(pageHolder.adControl.bookCommonData.getActivity())
                            // Registering with the ad control is what lets onReset later find and
                            // remove this presenter.
                            adPresenter?.let { pageHolder.adControl.addPresenter(it) }
                        }

                    // Both close buttons log the same event and call the same ChapterEndHelper
                    // handler.
                    pageHolder.endBottomAdClose.setOnClickListener {
                        MobclickAgent.onEvent(pageHolder.adControl.bookCommonData.getActivity(), "reader_chapter_end_close_click")
                        ChapterEndHelper.onCloseClicked(
                            pageHolder.adControl.bookCommonData.getActivity()
                        )
                    }

                    pageHolder.endTopAdClose.setOnClickListener {
                        MobclickAgent.onEvent(pageHolder.adControl.bookCommonData.getActivity(), "reader_chapter_end_close_click")
                        ChapterEndHelper.onCloseClicked(
                            pageHolder.adControl.bookCommonData.getActivity()
                        )
                    }
                }
            }
        }
        // The consumer does nothing, so this match has no effect on the holder.
        Matcher.of<DocumentView.Holder>(holder)
            .acceptIfInstance(
                PageViewHolder::class.java,
                HolderNoOpConsumer
            )
    }

    /**
     * Undoes the registration made in render and closes the ad. Nothing happens if render never
     * created a presenter.
     */
    override fun onReset() {
        adPresenter?.let {
            presenterHost?.removePresenter(it)
            it.closeAD()
        }
    }

    /**
     * Reads the chapter-end ad info from the app's common ad config, using !! on both the context
     * and the config.
     */
    private object ReaderEndAdInfoSupplier : Functions.Supplier<CommonADConfig.ADInfo> {
        override fun get(): CommonADConfig.ADInfo {
            return AppContext.getInstance()!!.getCommonADConfig()!!.readerChapterEndADInfo
        }

    }

    private object HasAdSourcePredicate : Functions.Function<CommonADConfig.ADInfo, Boolean> {
        override fun apply(adInfo: CommonADConfig.ADInfo): Boolean {
            return !Lists.isEmpty(adInfo.sourceList)
        }
    }

    private object HolderNoOpConsumer : Functions.Consumer<PageViewHolder> {
        override fun accept(pageHolder: PageViewHolder) {
        }
    }
}
