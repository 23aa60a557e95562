// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (android-pdf-viewer): told
// the page PDFView shows (from 0) and the page count, after a load and on every page change.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
