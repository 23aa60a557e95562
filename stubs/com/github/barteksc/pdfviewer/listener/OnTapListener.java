// Stand-in for com.github.barteksc.pdfviewer.listener.OnTapListener (android-pdf-viewer): told of a tap
// on PDFView that hit no link; returns whether it handled the tap.
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
