// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    void addReceiver(String key, IReceiver receiver);

    GroupValue getGroupValue();

    void forEach(OnLoopListener onLoopListener);

    interface OnLoopListener {
        void onEach(IReceiver receiver);
    }

    interface OnGroupValueUpdateListener {
        /**
         * The keys whose updates this listener receives.
         */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
