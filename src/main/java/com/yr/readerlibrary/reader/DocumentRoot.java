/*
 * Defines the node tree for a document: a root owns chapters, a chapter owns linked pages, and a
 * page owns renderers that draw into a DocumentView holder. Each constructor passes its parent to
 * DocumentNode. Chapter.onReset takes a chapter back to EMPTY, dropping and unlinking its pages,
 * so a later pass can fill it again. Page.onReset only resets the page's renderers.
 */
package com.yr.readerlibrary.reader;

public class DocumentRoot extends DocumentNode<DocumentRoot, DocumentRoot, DocumentRoot.Chapter> {
    public DocumentRoot() {
        this("");
    }

    public DocumentRoot(String path) {
        // A root has no parent node.
        super(null);

    }

    /**
     * The leaf of the tree: its parent is a Page, and it paints that page's content into the
     * holder passed to render.
     */
    public static abstract class PageRenderer extends DocumentNode<DocumentRoot.Page, DocumentRoot.PageRenderer, DocumentNode> {
        protected PageRenderer(Page parent) {
            super(parent);
        }

        /**
         * Receives the holder whose view the adapter binds for this renderer's page.
         */
        public abstract void render(DocumentView.Holder holder);
    }

    /**
     * A page keeps its previous/next links and its index range when reset; only its children are
     * reset.
     */
    public static class Page extends DocumentNode<DocumentRoot.Chapter, DocumentRoot.Page, DocumentRoot.PageRenderer> {
        /**
         * Set and read only through the accessors; nothing in this document interprets the range.
         */
        private int startIndex;
        private int endIndex;

        public Page(DocumentRoot.Chapter parent, DocumentRoot.Page previous, DocumentRoot.Page next, int index) {
            super(parent, previous, next, index);
        }

        @Override
        public void onReset() {
            // A page that never got renderers has null children, and the loop is skipped.
            if (getChildren() != null) {
                for (DocumentNode child : getChildren()) {
                    child.onReset();
                }
            }
        }

        public void setEndIndex(int endIndex) {
            this.endIndex = endIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public int getStartIndex() {
            return startIndex;
        }

        @Override
        public String toString() {
            // Only the index is printed, so two pages from different chapters with the same index
            // print alike.
            return "Page{" +
                    "index=" + getIndex() +
                    '}';
        }
    }

    public static class Chapter extends DocumentNode<DocumentRoot, DocumentRoot.Chapter, DocumentRoot.Page> {
        private String title;

        public Chapter(DocumentRoot parent, int index) {
            super(parent, index);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public void onReset() {
            if (getChildren() != null) {
                for (DocumentNode child : getChildren()) {
                    child.onReset();
                    // Clearing the neighbour's pointer first, then this page's own pointer, breaks
                    // the link on both sides.
                    if (child.getPrevious() != null) {
                        child.getPrevious().setNext(null);
                        child.setPrevious(null);
                    }
                    if (child.getNext() != null) {
                        child.getNext().setPrevious(null);
                        child.setNext(null);
                    }
                }
                setChildren(null);
            }
            // Even a chapter that had no children ends up EMPTY with no title.
            setStateSilently(NodeState.EMPTY);
            title = null;
        }
    }
}
