/*
 * Grid of selectable interest types. setTypeInfos and setSelectedIds replace their lists and
 * refresh every row, and onBindViewHolder shows each type's name and marks it selected when its id
 * is in selectedIds. A click toggles the view's selected flag and reports the type id and new
 * state to the listener. It does not change selectedIds, so a later rebind resets the view from
 * that list.
 */
package com.yr.cdread.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.TypeInfo;

import java.util.ArrayList;
import java.util.List;

public class HobbyPickAdapter extends RecyclerView.Adapter<HobbyPickAdapter.HobbyPickViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(String str, boolean z);
    }

    /**
     * Inner, not static, so a click can reach the adapter's listener field.
     */
    class HobbyPickViewHolder extends RecyclerView.ViewHolder {
        private TypeInfo typeInfo;

        @BindView(R.id.item_root_layout)
        FrameLayout mFrameLayoutRootLayout;

        @BindView(R.id.item_text_view)
        TextView mTextViewName;

        HobbyPickViewHolder(View view) {
            super(view);
            // Must run before the sizing below, which reads mFrameLayoutRootLayout that this call
            // fills in.
            ButterKnife.bind(this, view);
            int screenWidth = ScreenUtil.getScreenWidth(view.getContext());
            ViewGroup.LayoutParams layoutParams = this.mFrameLayoutRootLayout.getLayoutParams();
            float f = (float) screenWidth;
            // Item size scales with the screen width against a 375-wide design
            layoutParams.width = (int) ((95.0f * f) / 375.0f);
            layoutParams.height = (int) ((f * 38.0f) / 375.0f);
            this.mFrameLayoutRootLayout.setLayoutParams(layoutParams);
        }

        void bindTypeInfo(TypeInfo info) {
            this.typeInfo = info;
            this.mTextViewName.setText(info.getName());
        }

        @OnClick({R.id.item_root_layout})
        public void onRootLayoutClicked(View view) {
            // The selected state is kept on the view itself, so the new value is the opposite of
            // what it shows now.
            boolean z = !view.isSelected();
            view.setSelected(z);
            // The listener is optional; without one the click only toggles the view.
            if (HobbyPickAdapter.this.listener != null) {
                HobbyPickAdapter.this.listener.onItemSelected(this.typeInfo.getId(), z);
            }
        }

        void setChecked(boolean z) {
            this.mFrameLayoutRootLayout.setSelected(z);
        }
    }

    private LayoutInflater layoutInflater;
    private OnItemSelectedListener listener;
    private List<String> selectedIds;
    private List<TypeInfo> typeInfos;

    public HobbyPickAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * Created lazily so the count is 0 before setTypeInfos, and also after setTypeInfos(null).
     */
    private List<TypeInfo> getTypeInfos() {
        if (this.typeInfos == null) {
            this.typeInfos = new ArrayList<>();
        }
        return this.typeInfos;
    }

    @Override
    public int getItemCount() {
        return getTypeInfos().size();
    }

    @Override
    public void onBindViewHolder(@NonNull HobbyPickViewHolder hobbyPickViewHolder, int i) {
        TypeInfo typeInfo = (TypeInfo) getTypeInfos().get(i);
        hobbyPickViewHolder.bindTypeInfo(typeInfo);
        // Selection is matched by id through String equality against selectedIds.
        hobbyPickViewHolder.setChecked(getSelectedIds().contains(typeInfo.getId()));
    }

    @Override
    @NonNull
    public HobbyPickViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so the parent's layout params apply but RecyclerView adds the view
        // itself.
        return new HobbyPickViewHolder(this.layoutInflater.inflate(2131427512, viewGroup, false));
    }

    public void setTypeInfos(List<TypeInfo> list) {
        // Keeps the caller's list itself; later changes to that list show up only after a notify
        // call.
        this.typeInfos = list;
        notifyDataSetChanged();
    }

    public void setSelectedIds(List<String> list) {
        this.selectedIds = list;
        notifyDataSetChanged();
    }

    /**
     * Lazily empty, so no item is selected until setSelectedIds is called.
     */
    private List<String> getSelectedIds() {
        if (this.selectedIds == null) {
            this.selectedIds = new ArrayList<>();
        }
        return this.selectedIds;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }
}
