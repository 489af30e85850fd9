// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
