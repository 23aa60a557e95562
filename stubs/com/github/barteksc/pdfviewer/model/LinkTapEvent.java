// Stand-in for com.github.barteksc.pdfviewer.model.LinkTapEvent (android-pdf-viewer): the link a tap on
// PDFView hit.
package com.github.barteksc.pdfviewer.model;

public class LinkTapEvent {
    private final Link link;

    public LinkTapEvent(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return link;
    }

    /** A link annotation's target: a URI, or else the page (from 0) it goes to, or neither. */
    public static final class Link {
        private final String uri;
        private final Integer destPageIdx;

        public Link(String uri, Integer destPageIdx) {
            this.uri = uri;
            this.destPageIdx = destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }
    }
}
