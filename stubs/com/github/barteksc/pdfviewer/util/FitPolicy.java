// Stand-in for com.github.barteksc.pdfviewer.util.FitPolicy (android-pdf-viewer, whose pdfium renderer
// is native Android code that does not load on a JVM): how PDFView fits a page into its bounds.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /** The whole page shows: scaled to the smaller of the width and height ratios, centred. */
    BOTH
}
