/*
 * Paints an error page for a page whose loading failed with causedThrowable. It hides the other
 * page layouts, shows errorPageLayout, and picks the message, icon, button text and button action
 * from whether the throwable is a ResDecryptException. In that case the button opens the home tab;
 * for any other throwable it emits tryAgainClickSignal on the holder's reader states. The click
 * listener is set again on every render, so it always matches this painter's throwable.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yr.cdread.R
import com.yr.cdread.bean.exception.ResDecryptException
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.corelib.util.Functions
import com.yr.corelib.util.ViewOptional
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

class ErrorPainter(page: DocumentRoot.Page?, val causedThrowable: Throwable) : BaseItemPainter(page) {

    init {
        setIndex(0)
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        (holder as? PageViewHolder)?.apply {
            ReaderAdLayoutHelper.hideViews(pageIntervalHint, lastPageLayout, layoutAdPageInterval, coverPageLayout,
                    blockTop, blockBottom, layoutAdTextEmbedded, layoutAdChapterEnd, pageNoPrivilegeLayout,
                    noPrivilegeText, chapterNameAd, chapterAdInterval, incentiveView)
            errorPageLayout.setVisibility(View.VISIBLE)
            // The is check also holds for subclasses of ResDecryptException.
            val decryptFailed = causedThrowable is ResDecryptException
            ViewOptional.findView(errorPageLayout, R.id.tv_load_error, TextView::class.java).ifPresent(ErrorMessageConsumer(decryptFailed))
            ViewOptional.findView(errorPageLayout, R.id.iv_error, ImageView::class.java).ifPresent(ErrorIconConsumer(decryptFailed))
            errorTryAgain.setText(if (decryptFailed) R.string.book_back_recommend else R.string.bookReader_error_tryagain)
            // The holder is passed twice, once as PageViewHolder and once as the raw holder; both
            // refer to the same object.
            errorTryAgain.setOnClickListener(RetryClickListener(this, decryptFailed, this@ErrorPainter, holder))
        }
        return
    }


    private class ErrorMessageConsumer internal constructor(private val decryptFailed: Boolean) : Functions.Consumer<TextView> {

        override fun accept(tvErrorMessage: TextView) {
            tvErrorMessage.setText(if (decryptFailed) R.string.book_read_error_decrypt_fail else R.string.bookReader_decode_fail)
        }
    }

    private class ErrorIconConsumer internal constructor(private val decryptFailed: Boolean) : Functions.Consumer<ImageView> {

        override fun accept(ivErrorIcon: ImageView) {
            ivErrorIcon.setImageResource(if (decryptFailed) R.drawable.bookreader_private_res else R.drawable.bookreader_error_page)
        }
    }

    private class RetryClickListener internal constructor(private val pageHolder: PageViewHolder, private val decryptFailed: Boolean,
                                                          painter: ErrorPainter, private val holder: DocumentView.Holder) : View.OnClickListener {

        override fun onClick(view: View?) {
            if (decryptFailed) {
                Navigator.openHomeTab(pageHolder.adControl.bookCommonData.activity)
            } else {
                (holder as PageViewHolder).adControl.bookCommonData.bookReaderStates.tryAgainClickSignal.emit()
            }
        }
    }

}
