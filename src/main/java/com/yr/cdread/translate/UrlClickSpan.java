/*
 * A ClickableSpan that, when its text is tapped, opens the stored URL through
 * Navigator.openWebPageWithTitle using the Activity given at construction.
 */
package com.yr.cdread.translate;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yr.cdread.navigation.Navigator;

/**
 * 链接点击事件
 */
public class UrlClickSpan extends ClickableSpan {
    private final Activity activity;
    private final String url;

    public UrlClickSpan(Activity activity, String _url) {
        this.activity = activity;
        url = _url;
    }

    @Override
    public void onClick(View view) {
        Navigator.openWebPageWithTitle(activity, url);
    }
}
