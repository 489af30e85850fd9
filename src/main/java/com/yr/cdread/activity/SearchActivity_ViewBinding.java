/*
 * Connects SearchActivity's view fields and click handlers to a layout. The constructor looks up
 * each required view in the source tree by resource id, assigns it to the activity's field, and
 * attaches debounced click listeners for the network-error layout, the apply-book entrance, back
 * and search. unbind later clears the same fields and listeners. The four listener-bearing views
 * are also kept in this object's own fields, because unbind needs them to remove the listeners and
 * back and search have no matching activity field. The constructor runs once on the UI thread
 * before unbind, and a second unbind throws.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; the constructor sets it and unbind nulls it, using null here to detect
     * a repeated call.
     */
    private SearchActivity target;

    /**
     * Held only so unbind can detach the click listener; the same view is also the activity's
     * networkErrorLayout.
     */
    private View networkErrorLayoutView;

    private View applyEntranceView;

    /**
     * The back button has no activity field, so this reference is the only handle unbind has for
     * removing its listener.
     */
    private View backView;

    private View searchView;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the id is absent or
        // the view has the wrong type. A layout missing any of these views therefore breaks
        // binding at once rather than later with a null.
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        target.rvSearchBooks = Utils.findRequiredViewAsType(source, R.id.rv_search_books, "field 'rvSearchBooks'", RecyclerView.class);
        target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
        target.emptyScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_search_empty, "field 'emptyScrollView'", NestedScrollView.class);
        // Looked up untyped first so the same View serves both as the cast field and as the
        // click-listener host; the description string names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.network_error_layout, "field 'networkErrorLayout' and method 'onTryAgainClicked'");
        target.networkErrorLayout = Utils.castView(view, R.id.network_error_layout, "field 'networkErrorLayout'", ViewGroup.class);
        networkErrorLayoutView = view;
        // DebouncingOnClickListener drops taps that follow too closely, so a quick double tap
        // reaches onTryAgainClicked once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryAgainClicked();
            }
        });
        target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'searchHistoryLayout'", ViewGroup.class);
        target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'recommendLayout'", ViewGroup.class);
        target.rvRecommendBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommendBooks'", RecyclerView.class);
        target.historyAndRecommendLayout = Utils.findRequiredViewAsType(source, R.id.layout_history_recommend, "field 'historyAndRecommendLayout'", ViewGroup.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.apply_book_entrance, "field 'mTextViewApplyEntrance' and method 'onApplyBookEntranceClicked'");
        target.mTextViewApplyEntrance = Utils.castView(view, R.id.apply_book_entrance, "field 'mTextViewApplyEntrance'", TextView.class);
        applyEntranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other three handlers, this one is passed the clicked view.
                target.onApplyBookEntranceClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of repeating the work on
        // already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editSearch = null;
        target.imgDelete = null;
        target.rvSearchBooks = null;
        target.rvSearchHistory = null;
        target.emptyScrollView = null;
        target.networkErrorLayout = null;
        target.searchHistoryLayout = null;
        target.recommendLayout = null;
        target.rvRecommendBooks = null;
        target.historyAndRecommendLayout = null;
        target.content = null;
        target.mTextViewApplyEntrance = null;

        // Listeners are removed so the anonymous classes, which capture the final target, no
        // longer keep the activity reachable through these views.
        networkErrorLayoutView.setOnClickListener(null);
        networkErrorLayoutView = null;

        applyEntranceView.setOnClickListener(null);
        applyEntranceView = null;

        backView.setOnClickListener(null);
        backView = null;

        searchView.setOnClickListener(null);
        searchView = null;

    }
}
