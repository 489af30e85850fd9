// Stand-in for the old Bytedance/CSJ open ad SDK (com.bytedance.sdk.openadsdk), which no package
// registry serves. Only the members the app calls; every ad request answers "no ad" through the
// listener's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
