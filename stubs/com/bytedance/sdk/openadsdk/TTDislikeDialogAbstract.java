// Stand-in for the old Bytedance/CSJ open ad SDK (com.bytedance.sdk.openadsdk), which no package
// registry serves. Only the members the app calls; every ad request answers "no ad" through the
// listener's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of an app-made dialog that asks why an ad is not wanted.
 */
public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
