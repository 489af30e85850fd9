// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.receiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReceiverGroup implements IReceiverGroup {
    private final Map<String, IReceiver> receivers = new ConcurrentHashMap<>();
    private final GroupValue groupValue;

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    /**
     * Binds the receiver to this group at once; a receiver under the same key is unbound first.
     */
    @Override
    public void addReceiver(String key, IReceiver receiver) {
        IReceiver old = receivers.put(key, receiver);
        if (old != null) {
            old.onReceiverUnBind();
        }
        receiver.bindGroup(this);
        receiver.onReceiverBind();
    }

    @Override
    public void forEach(OnLoopListener onLoopListener) {
        for (IReceiver receiver : receivers.values()) {
            onLoopListener.onEach(receiver);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }
}
