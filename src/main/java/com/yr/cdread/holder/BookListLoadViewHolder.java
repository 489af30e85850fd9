/*
 * Footer row of a book list that shows a blank, loading or retry hint. setHintState maps one of
 * the three state constants to the footer text, and calls onStateChanged first so that subclasses
 * can react.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.cdread.R;

public class BookListLoadViewHolder extends BaseRecyclerViewViewHolder<Integer> {
    public static final int DEFAULT = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    @BindView(R.id.container_layout)
    protected LinearLayout mContainerLayout;
    @BindView(R.id.footer_view)
    protected TextView mHintView;


    public BookListLoadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_book_list_load_more);
    }
    /**
     * The value is passed straight to setBackgroundColor as a color; the null check covers a view
     * that was not bound.
     */
    public void setContainerBackgroundColor(int resId) {
        if (this.mContainerLayout != null) {
            this.mContainerLayout.setBackgroundColor(resId);
        }
    }

    /**
     * Like the background setter, the value is used directly as a color, not as a resource id.
     */
    public void setHintTextColor(int colorId) {
        if (this.mHintView != null) {
            this.mHintView.setTextColor(colorId);
        }
    }

    //设置hint文字
    public void setHintState(Integer hintState) {
        // Runs before the text changes and receives every value, including values outside the
        // three constants.
        onStateChanged(hintState);
        // Any value other than DEFAULT, LOADING or ERROR leaves the current text unchanged.
        switch (hintState) {
            case DEFAULT:
                mHintView.setText("");
                break;
            case LOADING:
                mHintView.setText(R.string.loading);
                break;
            case ERROR:
                mHintView.setText(R.string.click_to_retry);
                break;
        }
    }

    /**
     * Empty hook that subclasses override to react to state changes.
     */
    public void onStateChanged(int hintState) {

    }
}
