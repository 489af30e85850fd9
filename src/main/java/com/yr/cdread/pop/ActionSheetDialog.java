/*
 * Shows a bottom-anchored, full-width action sheet with an optional title, a vertical list of text
 * items and a cancel row that dismisses it. Items are kept in two parallel lists, one of labels
 * and one of Runnables, and addItem keeps them in step so that one index pairs a label with its
 * action. The adapter reads the label count on each query and binds label and action by position,
 * so items added after construction appear once addItem notifies it. A private decoration reserves
 * and paints a 1 dp divider under each row except the last.
 */
package com.yr.cdread.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog {

    private final TextView titleView;
    private final TextView cancelView;
    private final RecyclerView itemList;

    /**
     * Parallel to itemActions: index i holds the label for the action at index i, and only addItem
     * appends to either list.
     */
    private final List<String> itemTitles = new ArrayList<>();
    private final List<Runnable> itemActions = new ArrayList<>();

    public ActionSheetDialog(@NonNull Context context, @StringRes int titleRes) {
        this(context, context.getString(titleRes));
    }

    public ActionSheetDialog(@NonNull Context context, String title) {
        this(context, title, R.style.Dialog_FullScreen);
    }

    private ActionSheetDialog(@NonNull Context context, String title, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.layout_action_sheet_dialog, null);

        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottomInOutStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        itemList = view.findViewById(R.id.itemList);
        cancelView = view.findViewById(R.id.cancelView);
        titleView = view.findViewById(R.id.titleView);
        cancelView.setOnClickListener((v) -> dismiss());

        // A null or empty title hides the title row instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        itemList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        itemList.setHasFixedSize(true);

        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        adapter.setCountProvider(itemTitles::size);
        // Each holder looks up its text view once; the bind listener then reads label and action
        // by index and replaces any earlier click listener, so a recycled row runs the action of
        // its current position.
        adapter.setHolderFactory((group, position) -> {
            ItemViewHolder holder = new ItemViewHolder(group, R.layout.layout_action_sheet_dialog_item);
            TextView itemText = holder.itemView.findViewById(R.id.itemText);
            holder.setBindListener((holder1, index) -> {
                itemText.setText(itemTitles.get(index));
                Runnable runnable = itemActions.get(index);
                // Tapping an item runs its action but does not dismiss the sheet, so the action
                // must call dismiss if the sheet should close.
                holder.itemView.setOnClickListener((v) -> runnable.run());
            });
            return holder;
        });
        itemList.setAdapter(adapter);
        itemList.addItemDecoration(new ItemDividerDecoration(context));
    }

    public ActionSheetDialog addItemRes(@StringRes int textRes, Runnable action) {
        addItem(getContext().getString(textRes), action);
        return this;
    }

    /**
     * Empty text or a null action is skipped without error, which keeps both lists the same
     * length; the call still returns this for chaining.
     */
    public ActionSheetDialog addItem(String text, Runnable action) {
        if (!TextUtils.isEmpty(text) && action != null) {
            itemTitles.add(text);
            itemActions.add(action);
            itemList.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    private class ItemDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int dividerHeight;

        ItemDividerDecoration(Context context) {
            this.divider = ResourceUtils.getDrawable(context, R.drawable.shape_common_line_gray);
            this.dividerHeight = ScreenUtil.dp2px(context, 1.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only rows above the last get a bottom offset: with 3 items, count - 1 = 2, so
            // positions 0 and 1 get the 1 dp gap and position 2 does not.
            if (parent.getAdapter().getItemCount() - 1 > parent.getChildAdapterPosition(view)) {
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            if (childCount <= 0) {
                return;
            }

            // Paints the divider into the gap reserved by getItemOffsets, from the left edge to
            // the list's measured width, just below each qualifying child.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child == null) continue;

                if (parent.getAdapter().getItemCount() - 1 > parent.getChildAdapterPosition(child)) {
                    divider.setBounds(0, child.getBottom(), parent.getMeasuredWidth(), child.getBottom() + dividerHeight);
                    divider.draw(c);
                }
            }
        }
    }
}
