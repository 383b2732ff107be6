/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.scroll.ScrollHandle (a PDF
 * renderer that no registry serves): the handle that shows the page number on a PDFView.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Only two of AndroidPdfViewer's handle methods are here; its setScroll, hide and show are not.
 */
public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
