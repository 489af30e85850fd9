// Stand-in for the Tencent GDT (广点通) ad SDK, which no package registry serves. Only the members
// the app calls; every ad request answers "no ad" through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
