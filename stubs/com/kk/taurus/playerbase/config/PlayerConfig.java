// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.config;

public final class PlayerConfig {
    private static boolean playRecordState;

    private PlayerConfig() {
    }

    /**
     * Whether playback resumes where the same data source stopped last time.
     */
    public static void setPlayRecordState(boolean state) {
        playRecordState = state;
    }
}
