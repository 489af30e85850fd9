/*
 * Holds the document root together with optional callbacks for the root, chapter and page levels.
 * DocumentView reads the root when the model is set and installs its own callback on it, so
 * setRoot has to run before the model is passed to DocumentView.setModel. DocumentView also runs
 * the chapter callback before it rebinds a chapter.
 */
package com.yr.readerlibrary.reader;

public class DocumentModel {
    /**
     * Plain storage; none of these callbacks is invoked from this class.
     */
    private DocumentNode.NodeCallback<DocumentRoot> rootCallback;
    /**
     * DocumentView calls this before rebinding a chapter, for the current chapter and its adjacent
     * chapters while they are EMPTY or ERROR.
     */
    private DocumentNode.NodeCallback<DocumentRoot.Chapter> chapterCallback;
    private DocumentNode.NodeCallback<DocumentRoot.Page> pageCallback;

    private DocumentRoot root;

    public DocumentNode.NodeCallback<DocumentRoot.Chapter> getChapterCallback() {
        return chapterCallback;
    }

    public DocumentNode.NodeCallback<DocumentRoot.Page> getPageCallback() {
        return pageCallback;
    }

    public DocumentNode.NodeCallback<DocumentRoot> getRootCallback() {
        return rootCallback;
    }

    public DocumentRoot getRoot() {
        return root;
    }

    public void setChapterCallback(DocumentNode.NodeCallback<DocumentRoot.Chapter> chapterCallback) {
        this.chapterCallback = chapterCallback;
    }

    public void setPageCallback(DocumentNode.NodeCallback<DocumentRoot.Page> pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setRootCallback(DocumentNode.NodeCallback<DocumentRoot> rootCallback) {
        this.rootCallback = rootCallback;
    }

    public void setRoot(DocumentRoot root) {
        this.root = root;
    }
}
