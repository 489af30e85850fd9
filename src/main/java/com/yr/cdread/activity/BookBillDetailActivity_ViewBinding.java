/*
 * Connects the activity's annotated view fields and click handlers to the views under a given
 * root, and undoes that in unbind. The constructor finds each view by id, casts it to the field's
 * type, and sets debouncing click listeners that call the activity's handler methods. Views that
 * receive listeners are kept in fields so unbind can detach them. unbind also nulls the activity's
 * view fields and throws if it is called a second time.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class BookBillDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is nulled by unbind, which is how a repeated unbind is
     * detected.
     */
    private BookBillDetailActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can clear those listeners.
     */
    private View emptyLayoutView;
    private View errorLayoutView;

    private View backIconView;
    private View shareView;
    private View collectView;

    @UiThread
    public BookBillDetailActivity_ViewBinding(BookBillDetailActivity target, View source) {
        this.target = target;

        target.tvBookBillName = Utils.findRequiredViewAsType(source, R.id.tv_book_bill_name, "field 'tvBookBillName'", TextView.class);
        target.tvBookBillDesc = Utils.findRequiredViewAsType(source, R.id.tv_book_bill_desc, "field 'tvBookBillDesc'", TextView.class);
        target.tvBookBillNums = Utils.findRequiredViewAsType(source, R.id.tv_book_bill_nums, "field 'tvBookBillNums'", TextView.class);
        target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        target.tvCollectIcon = Utils.findRequiredViewAsType(source, R.id.tv_collect_icon, "field 'tvCollectIcon'", TextView.class);

        // The empty layout is both a field and a click target, so it is found once, cast for the
        // field, and stored for unbind.
        View emptyLayoutView = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onTryArainClicked'");
        target.emptyLayout = Utils.castView(emptyLayoutView, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
        this.emptyLayoutView = emptyLayoutView;
        emptyLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTryArainClicked();
            }
        });

        // Uses the same retry handler as the empty layout, so clicking either container reloads
        // from page 1.
        View errorLayoutView = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout' and method 'onTryArainClicked'");
        target.errorLayout = Utils.castView(errorLayoutView, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
        this.errorLayoutView = errorLayoutView;
        errorLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTryArainClicked();
            }
        });

        // These two are plain fields with no click handling, so they are not stored here.
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ViewGroup.class);
        target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading_image, "field 'ivLoadingImage'", ImageView.class);

        // The back, share and collect views are click targets only and have no matching activity
        // field.
        View backIconView = Utils.findRequiredView(source, R.id.tv_back_icon, "method 'onBackIconClicked'");
        this.backIconView = backIconView;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the handler
        // once.
        backIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackIconClicked();
            }
        });

        View shareView = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareBtnClicked'");
        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareBtnClicked();
            }
        });
        View collectView = Utils.findRequiredView(source, R.id.layout_collect, "method 'onCollectBtnClicked'");
        this.collectView = collectView;
        collectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCollectBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is used so this.target can be nulled before the fields are cleared, which
        // makes a second unbind throw.
        BookBillDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference the constructor assigned on the activity.
        target.tvBookBillName = null;
        target.tvBookBillDesc = null;
        target.tvBookBillNums = null;
        target.rvBookList = null;
        target.scrollView = null;
        target.tvCollect = null;
        target.tvCollectIcon = null;
        target.emptyLayout = null;
        target.errorLayout = null;
        target.loadingLayout = null;
        target.ivLoadingImage = null;

        // Each listener is cleared before its reference is dropped, so the views stop calling the
        // activity.
        emptyLayoutView.setOnClickListener(null);
        emptyLayoutView = null;
        errorLayoutView.setOnClickListener(null);
        errorLayoutView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        collectView.setOnClickListener(null);
        collectView = null;
    }
}
