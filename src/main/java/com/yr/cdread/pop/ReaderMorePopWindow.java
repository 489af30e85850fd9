/*
 * Full-screen, focusable reader "more" menu with a transparent background. Tapping the front view
 * closes it, and tapping an item reports its int code to a MenuSelectListener and then dismisses.
 * Item 0 is the home entry and item 2 the youth-mode entry. Item 2 is blocked with a toast while
 * the youth mode preference is on. On API 24 and above, showAsDropDown sizes the popup to fill the
 * screen below the anchor.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReaderMorePopWindow extends PopupWindow {
    private MenuSelectListener listener;

    /**
     * Source-only marker with no members, used to tag the int item codes 0 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuItem {
    }

        public ReaderMorePopWindow(Context context, boolean needAddToBook) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_readersetting_more_layout, null);
        this.setContentView(root);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable is set together with setFocusable(true), so back presses close the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        setAnimationStyle(R.style.none_anim_style);

        // Tapping the front view, outside the menu items, dismisses without notifying the
        // listener.
        root.findViewById(R.id.front).setOnClickListener(view -> dismiss());

        TextView bookTextView = root.findViewById(R.id.book_textview);
        TextView storeTextView = root.findViewById(R.id.store_textview);
        ViewGroup favorite_layout = root.findViewById(R.id.favorite_layout);
        root.findViewById(R.id.favorite_imageview);

        root.findViewById(R.id.home_layout).setOnClickListener(view -> onItemSelected(0));

        root.findViewById(R.id.younger_model_layout).setOnClickListener(view -> onItemSelected(2));

        init();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and above, the height becomes the screen height minus the anchor's visible
        // bottom. For example, 1920 - 200 = 1720 px for an anchor ending at y = 200, so the popup
        // starts below the anchor. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect r = new Rect();
            anchor.getGlobalVisibleRect(r);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - r.bottom;
            setHeight(h);
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void setListener(MenuSelectListener l) {
        this.listener = l;
    }

    private void onItemSelected(@MenuItem int item) {

        // With the "sp_key_is_open_young" preference true, which defaults to false, item 2 shows a
        // toast asking the user to leave youth mode first and closes the menu without calling the
        // listener.
        if (2 == item){
            if (AppContext.Companion.getBooleanPref("sp_key_is_open_young",false)){
                ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作");
                dismiss();
                return;
            }
        }
        // The listener is optional; the menu dismisses after a selection either way.
        if (listener != null) {
            listener.onSelected(item);
        }

        dismiss();
    }

    private void init() {

    }

    public interface MenuSelectListener {
        void onSelected(@MenuItem int item);
    }
}
