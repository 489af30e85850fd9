/*
 * Abstract base for book item holders. It keeps a style number that subclasses use to vary their
 * display, and it lets the creator supply the Context used for work such as image loading, falling
 * back to the item view's own Context.
 */
package com.yr.cdread.holder.book;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.bean.data.BookInfo;

/**
 * 书籍条目 holder 的基类。style 由创建者给出, 子类据此调整显示。
 */
public abstract class BookItemHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed at construction; 0 when the single-argument constructor is used.
     */
    protected final int style;
    private Context context;

    public BookItemHolder(View itemView) {
        this(itemView, 0);
    }

    public BookItemHolder(View itemView, int style) {
        super(itemView);
        this.style = style;
    }

    public abstract void bind(@NonNull BookInfo bookInfo);

    public View getItemView() {
        return itemView;
    }

    /**
     * 加载图片等用的 Context (如 Application, 使请求不随页面停止); 不设置时用条目视图的 Context。
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        // The attached Context wins when set; otherwise the item view's Context is used.
        return context != null ? context : itemView.getContext();
    }
}
