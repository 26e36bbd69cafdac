/*
 * Displays a PDF in a PDFView, either from the local path held in the static SAMPLE_FILE when the
 * activity is created or from a document the user picks in a system chooser once storage
 * permission is granted. Both routes end in displayFromUri, which resolves a display name and
 * configures the viewer to open at the stored page. It also registers this activity as both the
 * page-change and load-complete listener. Page changes keep the title updated with the name and
 * position, and load completion logs the document metadata and its bookmark outline.
 */
package com.talbevel.teacher.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.util.List;

public class PdfViewerActivityClass extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {

    private static final String TAG = PdfViewerActivityClass.class.getSimpleName();

    /**
     * onRequestPermissionsResult matches PERMISSION_CODE before opening the picker; REQUEST_CODE
     * goes to startActivityForResult, but onActivityResult does not check it.
     */
    public static final int PERMISSION_CODE = 42042;
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    private static final int REQUEST_CODE = 42;
    /**
     * Zero-based page last reported by onPageChanged, used as the starting page of the next load.
     */
    Integer pageNumber = 0;
    String pdfFileName;
    Uri uri;

    /**
     * Static, so one value is shared by every instance; afterViews reads it once per creation.
     */
    public static String SAMPLE_FILE  = "" ;

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pdf);

        pdfView = (PDFView)findViewById(R.id.pdfView);
        afterViews();
    }

    void afterViews() {
        // A null or empty path loads nothing, and pdfFileName then stays null when the title is
        // set.
        if(SAMPLE_FILE != null && !SAMPLE_FILE.equals("")) {
            displayFromUri(Uri.fromFile(new File(
                    SAMPLE_FILE)));
        }

            setTitle(pdfFileName);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // Only the first grant result is checked; a denial or an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchPicker();
            }
        }
    }

    void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(
                Uri.fromFile(
                        new File(
                                "/storage/sdcard0/testingtab.pdf")),
                "application/pdf");
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "helo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result whatever its request code; onResult acts only on RESULT_OK and
        // takes the chosen document from data.getData().
        onResult(resultCode, data);
    }

    public void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            uri = data.getData();
            displayFromUri(uri);
        }

    }

    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;

        PDFView.Configurator configurator = pdfView.fromAsset( SAMPLE_FILE );
        configurator.defaultPage(pageNumber);
        configurator.onPageChange(this);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(this);
        configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this));
        configurator.load();
    }

    private void displayFromUri(Uri uri) {

        // The name is resolved before loading so onPageChanged can put it in the title.
        pdfFileName = getFileName(uri);

        PDFView.Configurator configurator = pdfView.fromUri(uri);

        // Opens at the last seen page, e.g. after viewing index 4 a new load starts at index 4.
        configurator.defaultPage(pageNumber);
        configurator.onPageChange(this);
        configurator.enableAnnotationRendering(true);
        configurator.onLoad(this);
        configurator.scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this));
        configurator.load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The library reports zero-based pages, hence +1: page 0 of 12 shows "name 1 / 12".
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        com.shockwave.pdfium.PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    public void printBookmarksTree(List<com.shockwave.pdfium.PdfDocument.Bookmark> tree, String sep) {
        for (com.shockwave.pdfium.PdfDocument.Bookmark b : tree) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                // Each nesting level adds one dash, so top-level entries print "-" and their
                // children "--".
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    public String getFileName(Uri uri) {
        String result = null;
        // For content URIs the display name comes from the resolver query, and the cursor is
        // closed in finally. Any other scheme, or a query with no row, falls back to the last path
        // segment, e.g. a file URI ending in report.pdf gives "report.pdf".
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

}
