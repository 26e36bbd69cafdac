// Stand-in for AndroidPdfViewer's OnPageChangeListener (repackaged as com.source; library not served).
package com.source.listener;

/** Told when the shown page changes. */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
