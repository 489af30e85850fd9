/*
 * Looks up BookShelfFragment's views in a root view: twenty-one view fields and seven clickable
 * views. Three different search views (the title block, the cover icon and the search text) all
 * route to onTitleLayoutSearchClicked. The edit and more handlers receive the tapped view, while
 * the others take no argument. unbind nulls every field on the fragment and detaches each of the
 * seven listeners.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.OverNestedScrollView;
import com.yr.cdread.widget.ReboundHScrollView;
import com.yr.cdread.widget.RoundAngleImageView;

public class BookShelfFragment_ViewBinding implements Unbinder {
  private BookShelfFragment target;

  /**
   * These seven fields exist only so unbind can detach click listeners; four of the views (the
   * three search views and the more button) are not stored on the fragment at all, so they are
   * reachable only here.
   */
  private View viewVip;

  private View viewTitleMore;

  private View viewEdit;

  private View viewTitleSearch;

  private View viewCoverSearch;

  private View viewTextSearch;

  private View viewToMall;

  @UiThread
  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the shelf layout or the view has
    // another type, so every one of these views must exist in that layout.
    target.shelfRootLayout = Utils.findRequiredViewAsType(source, R.id.shelf_root_layout, "field 'shelfRootLayout'", ViewGroup.class);
    target.rvShelfList = Utils.findRequiredViewAsType(source, R.id.rv_shelf_list, "field 'rvShelfList'", RecyclerView.class);
    target.mTextViewTitleHintB = Utils.findRequiredViewAsType(source, R.id.text_book_hint_b, "field 'mTextViewTitleHintB'", TextView.class);
    target.mTitleLayoutBlockB = Utils.findRequiredViewAsType(source, R.id.layout_title_b, "field 'mTitleLayoutBlockB'", ViewGroup.class);
    target.mTitleLayoutBlockT = Utils.findRequiredViewAsType(source, R.id.layout_title_t, "field 'mTitleLayoutBlockT'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", ViewGroup.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLayout'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", OverNestedScrollView.class);
    target.ivRecBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivRecBookCover'", ImageView.class);
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.clRecBook = Utils.findRequiredViewAsType(source, R.id.cl_rec_book, "field 'clRecBook'", ViewGroup.class);
    target.tvRecNovelName = Utils.findRequiredViewAsType(source, R.id.tv_novel_name, "field 'tvRecNovelName'", TextView.class);
    target.tvRecNovelAuthor = Utils.findRequiredViewAsType(source, R.id.tv_novel_author, "field 'tvRecNovelAuthor'", TextView.class);
    target.recBookImg = Utils.findRequiredViewAsType(source, R.id.bookshelf_rec_cover, "field 'recBookImg'", RoundAngleImageView.class);
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_read_time, "field 'tvReadTime'", TextView.class);
    target.ivSearchCover = Utils.findRequiredViewAsType(source, R.id.iv_search_cover, "field 'ivSearchCover'", ImageView.class);
    target.tvExitEdit = Utils.findRequiredViewAsType(source, R.id.text_edit, "field 'tvExitEdit'", TextView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.select_all_text, "field 'tvSelectAll'", TextView.class);
    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
    target.horizontalScroll = Utils.findRequiredViewAsType(source, R.id.scroll_view_h, "field 'horizontalScroll'", ReboundHScrollView.class);
    // The VIP block is both a field and a click target; castView checks that it is a ViewGroup
    // before the fragment stores it.
    view = Utils.findRequiredView(source, R.id.cl_vip, "field 'vipLayout' and method 'onVipClicked'");
    target.vipLayout = Utils.castView(view, R.id.cl_vip, "field 'vipLayout'", ViewGroup.class);
    viewVip = view;
    // Debouncing ignores rapid repeat taps, so one double tap triggers the VIP action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClicked();
      }
    });
    // The first of three views that open search; the title block, the cover search icon and the
    // search text all call the same handler, so a change to that handler affects all three.
    view = Utils.findRequiredView(source, R.id.title_block_search, "method 'onTitleLayoutSearchClicked'");
    viewTitleSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover_search, "method 'onTitleLayoutSearchClicked'");
    viewCoverSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onTitleLayoutSearchClicked'");
    viewTextSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked();
      }
    });
    // The edit handler gets the tapped view, unlike the search handlers, which take no argument.
    view = Utils.findRequiredView(source, R.id.text_edit_b, "method 'onEditClicked'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked(v);
      }
    });
    // The more handler also receives the tapped view.
    view = Utils.findRequiredView(source, R.id.title_block_more, "method 'onTitleLayoutMoreClicked'");
    viewTitleMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutMoreClicked(v);
      }
    });
    // The button in the empty-shelf state sends the user to the mall through onToMallClicked.
    view = Utils.findRequiredView(source, R.id.iv_empty_to_mall, "method 'onToMallClicked'");
    viewToMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToMallClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Allows unbinding once only; calling it again throws instead of running on a cleared binding.
    BookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment keeps no references to views after its view is torn
    // down; any code that reads these fields after unbind must handle null.
    target.shelfRootLayout = null;
    target.rvShelfList = null;
    target.mTextViewTitleHintB = null;
    target.mTitleLayoutBlockB = null;
    target.mTitleLayoutBlockT = null;
    target.bottomLayout = null;
    target.emptyLayout = null;
    target.scrollView = null;
    target.ivRecBookCover = null;
    target.tvFamousRemark = null;
    target.clRecBook = null;
    target.tvRecNovelName = null;
    target.tvRecNovelAuthor = null;
    target.recBookImg = null;
    target.tvReadTime = null;
    target.ivSearchCover = null;
    target.tvExitEdit = null;
    target.tvSelectAll = null;
    target.tvVipTitle = null;
    target.horizontalScroll = null;
    target.vipLayout = null;

    // Each of the seven listeners captured the fragment, so detaching them removes the paths from
    // these views back to the fragment.
    viewVip.setOnClickListener(null);
    viewVip =  null;
    viewTitleSearch.setOnClickListener(null);
    viewTitleSearch =  null;
    viewCoverSearch.setOnClickListener(null);
    viewCoverSearch =  null;
    viewTextSearch.setOnClickListener(null);
    viewTextSearch =  null;
    viewEdit.setOnClickListener(null);
    viewEdit =  null;
    viewTitleMore.setOnClickListener(null);
    viewTitleMore =  null;
    viewToMall.setOnClickListener(null);
    viewToMall =  null;
  }
}
