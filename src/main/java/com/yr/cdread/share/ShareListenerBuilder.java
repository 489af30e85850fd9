/*
 * Collects up to four optional callbacks through chained setters and turns them into a share-event
 * listener whose start, result, error and cancel events each go to the matching callback when one
 * is set. The listener reads the builder's fields when an event fires, not when build runs. A
 * setter called after build therefore still changes what every listener from this builder invokes.
 */
package com.yr.cdread.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.corelib.util.Functions.Consumer;

public class ShareListenerBuilder {
    Consumer<SHARE_MEDIA> startCallback;
    Consumer<SHARE_MEDIA> resultCallback;
    Consumer<SHARE_MEDIA> cancelCallback;
    Consumer.BiConsumer<SHARE_MEDIA, Throwable> errorCallback;

    /**
     * Each setter returns this for chaining; passing null clears that callback and silences its
     * event.
     */
    public ShareListenerBuilder setCancelCallback(Consumer<SHARE_MEDIA> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public ShareListenerBuilder setStartCallback(Consumer<SHARE_MEDIA> startCallback) {
        this.startCallback = startCallback;
        return this;
    }

    public ShareListenerBuilder setResultCallback(Consumer<SHARE_MEDIA> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public ShareListenerBuilder setErrorCallback(Consumer.BiConsumer<SHARE_MEDIA, Throwable> errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    /**
     * Each call makes a new anonymous listener, but all of them read this builder's fields; an
     * unset callback turns that event into a no-op.
     */
    public UMShareListener build() {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if(startCallback != null) {
                    startCallback.accept(share_media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if(resultCallback != null ) {
                    resultCallback.accept(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if(errorCallback != null) {
                    errorCallback.accept(share_media, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if(cancelCallback != null) {
                    cancelCallback.accept(share_media);
                }
            }
        };

    }
}
