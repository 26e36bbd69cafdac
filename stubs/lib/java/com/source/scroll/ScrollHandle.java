// Stand-in for AndroidPdfViewer's ScrollHandle (repackaged as com.source; library not served).
package com.source.scroll;

import com.source.PDFView;

/** A page indicator attached to a {@link PDFView}. */
public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);
}
