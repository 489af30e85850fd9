package com.yr.readerlibrary.reader;

import com.yr.corelib.util.Functions;

import java.util.Collections;
import java.util.List;

/**
 * 文档节点类, 一个doc文档由多个节点组成
 *
 * @param <P> 父节点
 * @param <N> 自己的节点
 * @param <C> 子节点(下一个层次)
 */
public abstract class DocumentNode<P extends DocumentNode, N extends DocumentNode<P, N, C>, C extends DocumentNode> {

    /**
     * The int values are fixed per state and exposed through the state field.
     */
    public enum NodeState {
        /**
         * Node's child is empty, the initial value
         */
        EMPTY(0),
        /**
         * Node's child is loading
         */
        LOADING(1),
        /**
         * Node's child loads complete
         */
        COMPLETE(2),
        /**
         * loading Node's child does fail with error
         */
        ERROR(3);

        /**
         * Create a NodeState
         *
         * @param state state int value
         */
        NodeState(int state) {
            this.state = state;
        }

        /**
         * State int value
         */
        public final int state;
    }

    /**
     * Callback for a node
     *
     * @param <N> Node type
     */
    public interface NodeCallback<N> {
        /**
         * Accept callback
         *
         * @param node Node
         */
        void accept(N node);
    }

    /**
     * Parent
     */
    private final P parent;
    /**
     * The state of the node
     */
    private NodeState state;
    /**
     * Callback for the node
     */
    private NodeCallback<N> callback;
    /**
     * Index
     */
    private int index;
    /**
     * Children of the node
     */
    private List<C> children;
    /**
     * Next document node
     */
    private N next;
    /**
     * Previous document node
     */
    private N previous;
    /**
     * This will be called whenever the state of the node was changed.
     */
    private Functions.Consumer<N> changeListener;

    /**
     * Construct a DocNode
     *
     * @param parent Parent {@link DocumentNode}
     */
    protected DocumentNode(P parent) {
        // Integer.MIN_VALUE marks an unset index. getProgress divides by the index, so it must be
        // set before progress is asked for.
        this(parent, Integer.MIN_VALUE);
    }

    /**
     * Construct a DocumentNode with specify index
     *
     * @param parent Parent {@link DocumentNode}
     * @param index  Index
     */
    protected DocumentNode(P parent, int index) {
        this(parent, null, null, index);
    }

    /**
     * Construct a DocumentNode with specify index, next and pre
     *
     * @param parent Parent {@link DocumentNode}
     * @param next   Next {@link DocumentNode}
     * @param pre    Previous {@link DocumentNode}
     * @param index  Index
     */
    protected DocumentNode(P parent, N next, N pre, int index) {
        this.parent = parent;
        this.next = next;
        this.previous = pre;
        this.index = index;
        state = NodeState.EMPTY;
    }

    /**
     * Return the index
     *
     * @return int index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set the index
     *
     * @param index index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public N getNext() {
        return next;
    }

    public void setNext(N next) {
        this.next = next;
    }

    /**
     * Set the callback for the node
     *
     * @param callback Callback
     */
    public void setCallback(NodeCallback<N> callback) {
        this.callback = callback;
    }

    public NodeCallback<N> getCallback() {
        return callback;
    }

    /**
     * Set the children of the node
     *
     * @param children The children of the node
     */
    public void setChildren(List<C> children) {
        // Stored as a read-only view: changes made to the passed list still show through, but
        // callers cannot modify it via getChildren.
        this.children = children == null ? null : Collections.unmodifiableList(children);
        if (this.children != null && !this.children.isEmpty()) {
            // Links siblings into a chain; the first child's previous and the last child's next
            // start as null. The blocks below bridge the chain to the neighbours' children so
            // traversal crosses parent boundaries. Bridging only happens if a neighbour already
            // has children; a neighbour loaded later links itself in its own setChildren. A null
            // or empty list changes no links.
            for (int i = 0; i < this.children.size(); i++) {
                DocumentNode current = this.children.get(i);
                current.setPrevious(i > 0 ? this.children.get(i - 1) : null);
                current.setNext(i < this.children.size() - 1 ? this.children.get(i + 1) : null);
            }
            if (getPrevious() != null) {
                List preChildren = getPrevious().getChildren();
                if (preChildren != null && !preChildren.isEmpty()) {
                    DocumentNode preEnd = (DocumentNode) preChildren.get(preChildren.size() - 1);
                    DocumentNode nextStart = this.children.get(0);
                    if (preEnd != null && nextStart != null) {
                        preEnd.setNext(nextStart);
                        nextStart.setPrevious(preEnd);
                    }
                }
            }
            if (getNext() != null) {
                List nextChildren = getNext().getChildren();
                if (nextChildren != null && !nextChildren.isEmpty()) {
                    DocumentNode nextStart = (DocumentNode) nextChildren.get(0);
                    DocumentNode preEnd = this.children.get(this.children.size() - 1);
                    if (nextStart != null && preEnd != null) {
                        nextStart.setPrevious(preEnd);
                        preEnd.setNext(nextStart);
                    }
                }
            }
        }
    }

    /**
     * Return the children of the node
     *
     * @return List<C> children
     */
    public List<C> getChildren() {
        return children;
    }

    /**
     * Set the change consumer
     *
     * @param changeListener The consumer will be called when the state of the node has been changed
     */
    public void setChangeListener(Functions.Consumer<N> changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Return the parent of the node
     *
     * @return {@link DocumentNode} parent
     */
    public P getParent() {
        return parent;
    }

    /**
     * Return the previous node
     *
     * @return {@link DocumentNode} previous
     */
    public N getPrevious() {
        return previous;
    }

    public void setPrevious(N pre) {
        this.previous = pre;
    }

    /**
     * params is a fraction within this node. Each level maps it into the parent's range as (index
     * + params) / siblingCount. Example: root with 4 children, child index 1 with 10 children,
     * grandchild index 5: 5/10 = 0.5, then 1/4 + 0.5/4 = 0.375. Every parent must have a non-empty
     * children list.
     */
    protected double computeProgress(double params) {
        if (getParent() != null) {
            params = getParent().computeProgress((double) getIndex() / getParent().getChildren().size()
                    + params / getParent().getChildren().size());
        }
        return params;
    }

    /**
     * Return the progress
     *
     * @return double progress
     */
    public double getProgress() {
        // A root reports 0. Other nodes report the position of their own start within the whole
        // document.
        return getParent() == null ? 0 :
                getParent().computeProgress((float) getIndex() / getParent().getChildren().size());
    }

    /**
     * Return the state of the node
     *
     * @return {@link NodeState} state
     */
    public NodeState getState() {
        return state;
    }

    /**
     * Set the state of the node
     *
     * @param state NodeState
     */
    public final void setState(NodeState state) {
        // Setting the same state again sends no notification.
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyChange();
    }

    /**
     * Set the state of the node silent
     *
     * @param state NodeState
     */
    public final void setStateSilently(NodeState state) {
        // Changes the state without calling the change listener.
        this.state = state;
    }

    /**
     * Notify the change for the node if necessary
     */
    protected void notifyChange() {
        // Exceptions from the listener are printed and swallowed, so the state change still
        // completes.
        if (changeListener != null) {
            try {
                ((Functions.Consumer) changeListener).accept(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reset something about the node
     */
    public void onReset() {
    }
}
