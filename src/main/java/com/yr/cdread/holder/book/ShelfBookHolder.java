/*
 * A bookshelf cell showing a cover, a name, an update badge and a selection icon. bind loads the
 * cover through Glide, or shows a fixed local-file cover when the book has no cover URL. The badge
 * depends on two flags held by the holder: it shows only when there is an update and edit mode is
 * off. Cells created with the public constructor also start a drag on long press; subclasses using
 * the protected constructor do not get this gesture.
 */
package com.yr.cdread.holder.book;

import android.content.ClipData;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;

/**
 * 书架上的一本书: 封面、书名、更新角标; 编辑模式下显示选择图标。
 */
public class ShelfBookHolder extends BookItemHolder {

    protected final ImageView coverView;
    protected final TextView nameView;
    protected final View updateBadge;
    protected final ImageView selectIcon;
    private final RequestOptions requestOptions;
    /**
     * Kept so that the badge can be recomputed when either setHasUpdate or setEditState changes
     * one of the two flags.
     */
    private boolean hasUpdate;
    private boolean editMode;

    public ShelfBookHolder(@NonNull ViewGroup parent) {
        // Only this constructor attaches the long-press drag; subclasses that call the layout
        // constructor do not get it.
        this(parent, R.layout.item_shelf_book);
        // 长按拖起书架上的书 (放到分组上即移入分组); 长按的其余处理 (进入编辑、记下拖动的书) 由书架页设置
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Drags with an empty plain-text clip and no local state, using the cover as the
                // drag shadow.
                itemView.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(coverView), null, 0);
            }
        });
        itemView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // Returning false leaves the touch unconsumed, so the view's own click and long-click
            // listeners still fire.
            return false;
        });
    }

    protected ShelfBookHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        coverView = itemView.findViewById(R.id.shelf_book_cover);
        nameView = itemView.findViewById(R.id.shelf_book_name);
        updateBadge = itemView.findViewById(R.id.shelf_book_update);
        selectIcon = itemView.findViewById(R.id.shelf_book_select);
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    /**
     * 没有封面地址的书 (本地书) 显示本地文件封面。
     */
    @Override
    public void bind(@NonNull BookInfo bookInfo) {
        nameView.setText(bookInfo.getName() == null ? "" : bookInfo.getName());
        if (TextUtils.isEmpty(bookInfo.getCover())) {
            // Clearing first cancels any pending cover request for this recycled view, so a late
            // load cannot replace the local cover.
            Glide.with(getContext()).clear(coverView);
            coverView.setImageResource(R.drawable.local_file_cover);
        } else {
            Glide.with(getContext())
                    .load(bookInfo.getCover())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverView);
        }
    }

    /**
     * 有更新时显示角标 (编辑模式下不显示)。
     */
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        refreshBadge();
    }

    /**
     * @param editMode 是否在编辑模式, 编辑模式下显示选择图标
     * @param selected 是否已选中
     */
    public void setEditState(boolean editMode, boolean selected) {
        this.editMode = editMode;
        selectIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectIcon.setSelected(selected);
        refreshBadge();
    }

    private void refreshBadge() {
        // For example, hasUpdate true with editMode true hides the badge, and leaving edit mode
        // shows it again.
        updateBadge.setVisibility(hasUpdate && !editMode ? View.VISIBLE : View.GONE);
    }
}
