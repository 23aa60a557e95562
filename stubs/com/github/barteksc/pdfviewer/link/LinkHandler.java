// Stand-in for com.github.barteksc.pdfviewer.link.LinkHandler (android-pdf-viewer): PDFView hands it the
// link a tap hit.
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
