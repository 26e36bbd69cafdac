// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer, not served).
// Renders pages with android.graphics.pdf.PdfRenderer; swipe left/right or tap a side to change page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.shockwave.pdfium.PdfDocument;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Shows one page of a PDF document at a time. */
public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";

    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int currentPage;
    private Bitmap pageBitmap;
    private boolean annotationRendering;
    private OnPageChangeListener onPageChangeListener;
    private ScrollHandle scrollHandle;
    private final GestureDetector gestureDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any fling, on either axis, moves exactly one page, whereas the library scrolls
                // the document continuously.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    jumpTo(currentPage + (velocityX < 0 ? 1 : -1));
                } else {
                    jumpTo(currentPage + (velocityY < 0 ? 1 : -1));
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                jumpTo(currentPage + (e.getX() > getWidth() / 2f ? 1 : -1));
                return true;
            }
        });
    }

    /** Opens a document from the app's assets. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, null);
    }

    /** Opens a document from a file or content uri. */
    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** PdfRenderer exposes no document information, so every entry of the returned meta is null. */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /** PdfRenderer exposes no outline, so the list is empty. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<PdfDocument.Bookmark>();
    }

    public void jumpTo(int page) {
        if (renderer == null || page < 0 || page >= renderer.getPageCount()) {
            return;
        }
        currentPage = page;
        renderCurrentPage();
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, renderer.getPageCount());
        }
    }

    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
            descriptor = null;
        }
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Under wrap_content the view is as tall as the current page shown at the view's width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && renderer != null) {
            PdfRenderer.Page page = renderer.openPage(currentPage);
            int height = page.getHeight() * getMeasuredWidth() / page.getWidth();
            page.close();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderCurrentPage();
    }

    private void renderCurrentPage() {
        if (renderer == null || getWidth() == 0) {
            invalidate();
            return;
        }
        PdfRenderer.Page page = renderer.openPage(currentPage);
        try {
            int width = getWidth();
            int height = Math.max(1, (int) ((float) page.getHeight() * width / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, annotationRendering ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                    : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageBitmap = bitmap;
        } finally {
            page.close();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            float scale = Math.min(1f, (float) getHeight() / pageBitmap.getHeight());
            int w = (int) (pageBitmap.getWidth() * scale);
            int h = (int) (pageBitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            canvas.drawBitmap(pageBitmap, null, new Rect(left, 0, left + w, h), null);
        }
    }

    private ParcelFileDescriptor open(String assetName, Uri uri) throws IOException {
        if (uri != null) {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            return getContext().getContentResolver().openFileDescriptor(uri, "r");
        }
        // PdfRenderer needs a seekable descriptor, so the asset is copied to the cache first.
        File copy = new File(getContext().getCacheDir(), new File(assetName).getName());
        InputStream in = getContext().getAssets().open(assetName);
        try {
            FileOutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Collects the options of one load. */
    public class Configurator {

        private final String assetName;
        private final Uri uri;
        private int defaultPage;
        private boolean annotations;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChange;
        private ScrollHandle handle;

        Configurator(String assetName, Uri uri) {
            this.assetName = assetName;
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotations = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.handle = scrollHandle;
            return this;
        }

        /**
         * Loading happens synchronously on the calling thread, and onLoad fires before the first
         * page is shown. The library instead decodes in a background task and reports loadComplete
         * later. A failed open is only logged here, so no listener hears of it.
         */
        public void load() {
            recycle();
            annotationRendering = annotations;
            onPageChangeListener = onPageChange;
            try {
                descriptor = open(assetName, uri);
                renderer = new PdfRenderer(descriptor);
            } catch (IOException e) {
                Log.e(TAG, "Cannot open document", e);
                return;
            }
            if (handle != null) {
                scrollHandle = handle;
                handle.setupLayout(PDFView.this);
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(renderer.getPageCount());
            }
            jumpTo(Math.max(0, Math.min(defaultPage, renderer.getPageCount() - 1)));
        }
    }
}
