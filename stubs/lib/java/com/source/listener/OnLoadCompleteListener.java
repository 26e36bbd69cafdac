// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (repackaged as com.source; library not served).
package com.source.listener;

/** Told when a document has been opened. */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
