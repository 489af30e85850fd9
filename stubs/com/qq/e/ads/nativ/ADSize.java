// Stand-in for the Tencent GDT (广点通) ad SDK, which no package registry serves. Only the members
// the app calls; every ad request answers "no ad" through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.nativ;

public final class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
