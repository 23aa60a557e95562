// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, whose pdfium renderer is
// native Android code that does not load on a JVM): a view that shows one page at a time, fitted into
// its bounds, as a blank sheet (no content is rendered). Apache PDFBox reads the page count, the page
// sizes and the link annotations; a swipe turns the page, a tap on a link goes to the LinkHandler,
// any other tap to the OnTapListener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the current page as a white sheet, and changes pages only through jumpTo or a fling.
 * Loading is built through fromFile(...) and load(), as in the library, and jumpTo and the page,
 * tap and link callbacks work as there.
 */
public class PDFView extends View {
    private static final String TAG = "PDFView";

    private final Paint pagePaint = new Paint();
    private final GestureDetector gestures;
    private List<Page> pages = new ArrayList<>();
    private int currentPage;
    private boolean unusable;
    private Configurator config;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Without double taps a tap needs no wait for a second one.
                return config != null && !config.doubletap && tap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return config != null && config.doubletap && tap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null || !config.swipe) {
                    return false;
                }
                float along = config.horizontal ? velocityX : velocityY;
                float across = config.horizontal ? velocityY : velocityX;
                if (Math.abs(along) <= Math.abs(across)) {
                    return false;
                }
                // One fling turns exactly one page: forward when the velocity along the swipe axis
                // is negative, back otherwise. The library instead scrolls its strip of pages by
                // the speed of the fling.
                jumpTo(currentPage + (along < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page (from 0), kept within the document. */
    public void jumpTo(int page) {
        int target = Math.max(0, Math.min(page, pages.size() - 1));
        if (target != currentPage) {
            currentPage = target;
            pageChanged();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** Drops the document and the listeners; the view can load another. */
    public void recycle() {
        pages = new ArrayList<>();
        currentPage = 0;
        config = null;
        invalidate();
    }

    /** True when the last document could not be read. */
    public boolean isUnusable() {
        return unusable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentPage < pages.size()) {
            canvas.drawRect(pageBounds(pages.get(currentPage)), pagePaint);
        }
    }

    private void pageChanged() {
        invalidate();
        if (config != null && config.onPageChange != null) {
            config.onPageChange.onPageChanged(currentPage, pages.size());
        }
    }

    /** Where the page shows in the view: the whole page, as large as fits, centred (FitPolicy.BOTH). */
    private RectF pageBounds(Page page) {
        float scale = Math.min(getWidth() / page.box.getWidth(), getHeight() / page.box.getHeight());
        float width = page.box.getWidth() * scale;
        float height = page.box.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    private boolean tap(MotionEvent e) {
        if (currentPage < pages.size() && config.linkHandler != null) {
            Page page = pages.get(currentPage);
            RectF bounds = pageBounds(page);
            float scale = bounds.width() / page.box.getWidth();
            // PDF space has its origin at the bottom left.
            float x = page.box.getLowerLeftX() + (e.getX() - bounds.left) / scale;
            float y = page.box.getUpperRightY() - (e.getY() - bounds.top) / scale;
            for (Link link : page.links) {
                if (link.area.contains(x, y)) {
                    config.linkHandler.handleLinkEvent(new LinkTapEvent(link.target));
                    return true;
                }
            }
        }
        return config.onTap != null && config.onTap.onTap(e);
    }

    private void open(Configurator config) {
        this.config = config;
        List<Page> read = new ArrayList<>();
        try (PDDocument document = PDDocument.load(config.file)) {
            for (PDPage pdPage : document.getPages()) {
                Page page = new Page(pdPage.getCropBox());
                for (PDAnnotation annotation : pdPage.getAnnotations()) {
                    if (annotation instanceof PDAnnotationLink) {
                        LinkTapEvent.Link target = target(document, (PDAnnotationLink) annotation);
                        if (target != null) {
                            page.links.add(new Link(annotation.getRectangle(), target));
                        }
                    }
                }
                read.add(page);
            }
            unusable = false;
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + config.file, e);
            // A file that cannot be read is only logged and kept for isUnusable(), since this
            // Configurator takes no error listener as the library's does. The page list stays
            // empty and the view blank.
            unusable = true;
        }
        pages = read;
        currentPage = Math.max(0, Math.min(config.defaultPage, pages.size() - 1));
        if (unusable) {
            invalidate();
        } else {
            pageChanged();
        }
    }

    private static LinkTapEvent.Link target(PDDocument document, PDAnnotationLink link) throws IOException {
        PDAction action = link.getAction();
        if (action instanceof PDActionURI) {
            return new LinkTapEvent.Link(((PDActionURI) action).getURI(), null);
        }
        PDDestination destination = action instanceof PDActionGoTo
                ? ((PDActionGoTo) action).getDestination() : link.getDestination();
        if (destination instanceof PDNamedDestination) {
            destination = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        }
        if (destination instanceof PDPageDestination) {
            int page = ((PDPageDestination) destination).retrievePageNumber();
            return new LinkTapEvent.Link(null, page >= 0 ? page : null);
        }
        return null;
    }

    private static final class Page {
        final PDRectangle box;
        final List<Link> links = new ArrayList<>();

        Page(PDRectangle box) {
            this.box = box;
        }
    }

    private static final class Link {
        final RectF area;
        final LinkTapEvent.Link target;

        Link(PDRectangle rectangle, LinkTapEvent.Link target) {
            // Bottom and top swapped, since y grows upwards in PDF space.
            this.area = new RectF(rectangle.getLowerLeftX(), rectangle.getLowerLeftY(),
                    rectangle.getUpperRightX(), rectangle.getUpperRightY());
            this.target = target;
        }
    }

    /** Collects the options of one document; load() reads it and shows its default page. */
    public class Configurator {
        private final File file;
        private boolean horizontal;
        private boolean swipe = true;
        private boolean doubletap = true;
        private int defaultPage;
        private LinkHandler linkHandler;
        private OnPageChangeListener onPageChange;
        private OnTapListener onTap;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableSwipe(boolean swipe) {
            this.swipe = swipe;
            return this;
        }

        /** With double taps (zoom, which this stand-in does not draw) a tap waits for a second one. */
        public Configurator enableDoubletap(boolean doubletap) {
            this.doubletap = doubletap;
            return this;
        }

        // Page layout options that only change how pages are drawn; this stand-in draws one page
        // at a time, fitted whole.
        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onTap(OnTapListener onTap) {
            this.onTap = onTap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            // Reads the whole file with PDFBox before returning, on the calling thread, so the
            // page count is known as soon as load() returns. The library decodes in the background
            // and reports through its listeners later.
            open(this);
        }
    }
}
