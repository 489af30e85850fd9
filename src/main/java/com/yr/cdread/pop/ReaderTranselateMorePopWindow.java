/*
 * Full-screen, focusable "more" menu for the translate screen with a transparent background. It
 * has one item: home, code 0. Selecting it reports the code to a TranslateMenuSelectListener and
 * then dismisses, and tapping the front view just dismisses. On API 24 and above, showAsDropDown
 * sizes the popup to the screen height below the anchor.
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

import com.yr.cdread.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReaderTranselateMorePopWindow extends PopupWindow {
    private TranslateMenuSelectListener listener;

    /**
     * Source-only marker with no members that tags the int item code passed to the listener.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuItem {
    }

    public ReaderTranselateMorePopWindow(Context context, boolean needAddToBook) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_translate_more_layout, null);

        TextView home_textiew = root.findViewById(R.id.home_textiew);

        this.setContentView(root);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable together with setFocusable(true) lets a back press close the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        setAnimationStyle(R.style.none_anim_style);

        // Dismisses without calling the listener.
        root.findViewById(R.id.front).setOnClickListener(view -> dismiss());

        ViewGroup ll_desktop = root.findViewById(R.id.ll_desktop);

        root.findViewById(R.id.home_layout).setOnClickListener(view -> onItemSelected(0));

        init();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // For an anchor whose visible bottom is at 300 on a 2000 px screen, the height is set to
        // 1700. Below API 24 the height stays MATCH_PARENT.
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

    public void setListener(TranslateMenuSelectListener l) {
        this.listener = l;
    }

    /**
     * Always dismisses, whether or not a listener is set.
     */
    private void onItemSelected(@MenuItem int item) {
        if (listener != null) {
            listener.onSelected(item);
        }

        dismiss();
    }

    private void init() {

    }

    public interface TranslateMenuSelectListener {
        void onSelected(@MenuItem int item);
    }
}
