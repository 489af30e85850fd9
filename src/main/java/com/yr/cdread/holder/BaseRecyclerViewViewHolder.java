package com.yr.cdread.holder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.yr.corelib.holder.ItemViewHolder;

/**
 * 由布局 id 建出的 holder: 建好后用 ButterKnife 绑定子类的视图字段, 再调用 adjustImageSize 让子类按屏幕调整尺寸。
 *
 * @param <T> holder 展示的数据类型
 */
public abstract class BaseRecyclerViewViewHolder<T> extends ItemViewHolder {

    public BaseRecyclerViewViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        ButterKnife.bind(this, itemView);
        adjustImageSize();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 绑定视图后调用, 默认不做事。
     */
    protected void adjustImageSize() {
    }
}
