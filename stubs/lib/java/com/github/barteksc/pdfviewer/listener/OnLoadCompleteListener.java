// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc:android-pdf-viewer, not served).
package com.github.barteksc.pdfviewer.listener;

/** Told when a document has been opened. */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
