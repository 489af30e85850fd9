/*
 * Shows the reasons from the ad SDK's dislike list as a plain ListView. Tapping a row closes the
 * dialog and passes the matching FilterWord to the listener. Row names are read in onCreate from
 * the list given to the constructor, and the rows index into that same list.
 */
package com.yr.common.ad.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲广告的“不感兴趣”对话框：列出原因，选中一项即关闭并回调。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> words;
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        // A null list becomes an empty one, so onCreate shows an empty list instead of failing.
        this.words = words == null ? new ArrayList<>() : words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // position indexes words directly, which holds because names was built from words in the
        // same order.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismisses before the callback, so the listener sees the dialog already closed.
            dismiss();
            if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick(words.get(position));
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
