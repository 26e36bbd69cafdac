/*
 * Drives a page in a WebView by loading "javascript:" URLs that call named page functions with
 * single-quoted string arguments. The icon and text setters skip the call when the WebView is
 * null. allInRange and anyInRange are inclusive range checks; anyInRange feeds
 * getVisibleScrollIds, which picks the enabled scroll sections with an end on screen. The file
 * methods copy assets into a hidden temp folder, write a compressed JPEG copy of an image, and
 * clear the app's files directory, optionally on a new thread.
 */
package app.webview.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.EncryptedFileHandler;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WebViewHelper {
    /**
     * Shared by all callers; it is null until copyAssets first runs, and every copyAssets call
     * rebuilds it from DBAdapter.basePath and ApplicationConstant.FOLDER_NAME.
     */
    private static String tempDir;

    /**
     * div and backgroundImageName are placed unescaped between single quotes, so callers must pass
     * values without single quotes.
     */
    public static void setBackground(WebView webView, String div, String backgroundImageName){
        if (webView != null) {
            webView.loadUrl("javascript:changeBackground('" + div + "','" + backgroundImageName + "')");
        }
    }

    /**
     * Sends the same changeBackground call as setBackground.
     */
    public static void setBackgroundDefault(WebView webView, String div, String backgroundImageName){
        if (webView != null) {
            webView.loadUrl("javascript:changeBackground('" + div + "','" + backgroundImageName + "')");
        }
    }

    /**
     * The limits are ordered with min and max first, so allInRange(10, 0, {2, 5}) checks 0..10 and
     * returns true; both ends count as inside. The loop stops at the first item outside the range.
     * An empty array returns false because no item is checked.
     */
    public static boolean allInRange(double lowerLimit, double upperLimit, double[] items) {
        boolean isAllInRange = false;
        double upperRange = Math.max(lowerLimit, upperLimit);
        double lowerRange = Math.min(lowerLimit, upperLimit);
        for (double item: items) {
            isAllInRange = (item <= upperRange) && (item >= lowerRange);
            if (!isAllInRange) break;
        }
        return isAllInRange;
    }

    /**
     * Uses the same inclusive, order-free bounds as allInRange but returns true as soon as one
     * value is inside. items needs at least two entries, or reading items[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean anyInRange(double lowerLimit, double upperLimit, double[] items) {
        boolean isAnyInRange = false;
        double upperRange = Math.max(lowerLimit, upperLimit);
        double lowerRange = Math.min(lowerLimit, upperLimit);
        // only the first two values are checked
        double[] bounds = {items[0], items[1]};
        for (double item: bounds) {
            isAnyInRange = (item <= upperRange) && (item >= lowerRange);
            if (isAnyInRange) break;
        }
        return isAnyInRange;
    }

    /**
     * Returns at once, because deletion runs on a new thread that is never joined; the files
     * directory may still hold files when the caller continues. A null ctx starts no thread.
     */
    public static void clearFilesDirInBackground(final Context ctx) {
        if(ctx != null){
            Thread backgroundThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    clearFilesDir(ctx);
                }
            };
            backgroundThread.start();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or less, then flushes and closes both
     * streams. Callers must not reuse either stream afterwards.
     */
    public static void copyStream(InputStream inputStream , OutputStream outputStream) throws IOException {
        //copy input stream to output stream
        byte[] buffer=new byte[1024];
        int bytesLoaded=0;
        while((bytesLoaded = inputStream .read(buffer))>0)
        {
            outputStream.write(buffer, 0, bytesLoaded);
        }
        outputStream.flush();
        outputStream.close();
        inputStream .close();
    }

    /**
     * Creates the temp folder when it is missing. With a fileName, one asset (path/fileName, or
     * just fileName when path is empty) is written as tempDir/encryptedDestinationPath. Without
     * one, every entry listed under path, or under the asset root when path is empty, is written
     * under its own name. Errors are logged, not thrown.
     */
    public static void copyAssets(String path, String fileName, String destinationPath, String encryptedDestinationPath,Context context, boolean isContainsIntro)
    {
        AssetManager assetManager = context.getResources().getAssets();
        tempDir = DBAdapter.basePath + File.separator +ApplicationConstant.FOLDER_NAME+File.separator+"content"+File.separator+".temp";

        String[] files = null;
        File dir = new File(tempDir);

        if (!dir.exists())
            dir.mkdirs();

        if (!ApplicationUtil.checkNullOrEmpty(fileName)) {

            try {

                String parentPath = path + "/" + fileName;
                String assetsPath = fileName;
                String tempPath = "";

                if (!ApplicationUtil.checkNullOrEmpty(path)){
                    assetsPath =  parentPath;
                }

                tempPath = tempDir + "/" + encryptedDestinationPath;
                copyAssetFile(assetManager, assetsPath, tempPath);


            } catch(Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
            }
        } else {

            String assetsPath = path +"/";
            try {
                if(path.equals("") || path == null  || path.length() == 0){
                    files = assetManager.list("");
                    assetsPath = "";
                }else{
                    files = assetManager.list(path);
                }
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }

            if (files!=null){
                for (int i = 0; i < files.length; i++) {


                    // Each entry has its own try, so one failed copy is logged and the loop moves
                    // on to the next entry.
                    try{

                        String parentPath = assetsPath + files[i] ;
                        String tempPath = "";

                        tempPath = tempDir + "/" +files[i] ;
                        copyAssetFile(assetManager, parentPath, tempPath);

                    } catch(Exception ex) {
                        ex.printStackTrace();
                        ApplicationUtil.loggerInfo(ex);
                    }
                }
            }
        }
    }


    /** Copies one asset to the file at tempPath, closing both streams however the copy ends. */
    private static void copyAssetFile(AssetManager assetManager, String assetPath, String tempPath) throws IOException {
        InputStream inputStream = assetManager.open(assetPath);
        try {
            OutputStream outputStream = new FileOutputStream(tempPath);
            try {
                copyStream(inputStream,outputStream);
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Decodes the image file and re-encodes it as JPEG at quality 40 in memory. The bytes are then
     * written to outputStream in 1024-byte chunks, and outputStream is closed; the source file is
     * not changed.
     */
    public static void writeCompressedBitmap(String src, OutputStream outputStream) throws IOException{
        Bitmap bitmap = (Bitmap) BitmapFactory.decodeFile(src);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());

        //copy input stream to output stream
        byte[] buffer=new byte[1024];
        int bytesLoaded=0;
        while((bytesLoaded = inputStream.read(buffer))>0)
        {
            outputStream.write(buffer,0,bytesLoaded);
        }
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Passes the app's internal files directory to EncryptedFileHandler.deleteFile only when that
     * directory exists. Any exception is printed and logged rather than thrown.
     */
    public static void clearFilesDir(Context ctx){
        EncryptedFileHandler encryptedfilehandler=new EncryptedFileHandler();
        try{
            if (ctx.getFilesDir() != null) {

                String dir = ctx.getFilesDir().getAbsolutePath();

                File directory = new File(dir);
                if (directory.exists()){
                    encryptedfilehandler.deleteFile(directory);
                }else{
                    System.out.println("this directory does not exists");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ApplicationUtil.loggerInfo(ex);
        }


    }

    /**
     * Scales by the display density and rounds to the nearest pixel: 250 dp at density 2.0 gives
     * 500, and 3 dp at 1.5 gives 4.5, rounded to 5.
     */
    public static int dpToPixels(int dp, Context ctx){
        Resources r = ctx.getApplicationContext().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return  Math.round(dp * metrics.density);
    }

    /**
     * Returns the text before the second underscore: for "a_b_c" the search finds index 1, then
     * index 3, giving "a_b". An underscore at index 0 is not counted. With fewer than two
     * underscores, pos ends at -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getKeyPrefix(String key){
        int n = 2;
        int pos = 0;

        // position of the second underscore, searching from index 1
        while (n-- != 0) {
            ++pos;
            pos = key.indexOf("_", pos);
            if (pos == -1) break;
        }

        return key.substring(0, pos);
    }

    /**
     * The visible band runs from scrollY to viewBottom minus 40, ends included. With scrollY 100
     * and viewBottom 900 the band is 100..860. A section from 50 to 200 is listed because its end
     * lies inside the band; one from 0 to 2000 is not, since neither end falls in the band.
     * Disabled sections are skipped, and ids come out in the map's insertion order.
     */
    public static ArrayList<String> getVisibleScrollIds(LinkedHashMap<String, ScrollDto> scrollDtos, long scrollY, long viewBottom) {
        final long SCROLL_OFFSET = 40;
        // breakpoint scrolling implementation
        long currentYPosition = scrollY;
        long screenBottom = viewBottom - SCROLL_OFFSET;
        ScrollDto dto;
        ArrayList<String> inRange = new ArrayList<String>();
        for (String key : scrollDtos.keySet()) {
            dto = scrollDtos.get(key);
            boolean isVisible = WebViewHelper
                    .anyInRange(currentYPosition, screenBottom,
                            new double[]{dto.getStartPosition(), dto.getEndPosition()});

            if (isVisible && dto.isEnabled()) inRange.add(dto.getId());
        }

        return inRange;
    }

    public static String getNoteCountKey(String key){
        return key + "_notecount";
    }

    /**
     * Scrolls only vertically, with x fixed at 0.
     */
    public static void scrollToPosition(WebView webView, int position){
        int newPos = position;
        System.out.println("Lock is positionNew " + position);
        webView.scrollTo(0,newPos);
    }

    /**
     * When ApplicationUtil's difference key is 4, the kid bookmark image is used; any other value
     * gives the standard selected image. eleId is inserted unescaped between single quotes.
     */
    public static void setBookmarkSelectedIcon(WebView webView, String eleId, Context ctx){

        if (webView != null) {

            if (ApplicationUtil.checkApplicationDifferenceKey(ctx) == 4) {

                webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                        "('" + eleId + "','bookmark_topic_content_kid.png')");

            }else {

                webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                        "('" + eleId + "','bookmark_topic_content_selected.png')");
            }
        }
    }

    public static void setAttachDeleteIcon(WebView webView, String eleId, int iconLength, Context ctx){

        if (webView != null) {

            if (ApplicationUtil.checkApplicationDifferenceKey(ctx) == 4) {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','delete_attachment.png')");

            }else {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','delete_attachment.png')");
            }
        }
    }

    public static void setAttachDownloadIcon(WebView webView, String eleId, int iconLength, Context ctx){

        if (webView != null) {

            if (ApplicationUtil.checkApplicationDifferenceKey(ctx) == 4) {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','download_icon.png')");

            }else {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','download_icon.png')");
            }
        }
    }

    public static void setAttachLoadingIcon(WebView webView, String eleId, int iconLength, Context ctx){

        if (webView != null) {

            if (ApplicationUtil.checkApplicationDifferenceKey(ctx) == 4) {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','loading.gif')");

            }else {

                webView.loadUrl("javascript:changeBackgroundImageAttach(" +
                        "'" + eleId + "','loading.gif')");
            }
        }
    }

    /**
     * Reuses the bookmark image function for the voice icon. It takes no context, so no kid
     * variant is chosen.
     */
    public static void setVoiceSelectedIcon(WebView webView, String eleId){

        if (webView != null) {
            webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                    "('" + eleId + "','voice_topic_content_selected.png')");
        }
    }

    /**
     * Runs only when the flag is true, so the page always receives the text 'true' as its
     * argument; false sends nothing.
     */
    public static void openAllBlocks2(WebView webView, boolean openAllBlocks){
        if(openAllBlocks){
            if(webView!=null){
                webView.loadUrl("javascript:" +
                        "openAllBlocks" +
                        "('"+openAllBlocks+"')");
            }
        }
    }

    /**
     * Backslashes are escaped before quotes so the backslash added for each quote is not doubled:
     * it's\ becomes it\'s\\ inside the literal. Nothing is sent when sectionId, textValue or
     * webView is null, and sectionId itself is not escaped.
     */
    public static void setSpanText(String sectionId,String textValue, WebView webView, String getText){
        if(sectionId!=null && textValue!=null) {

            if (webView != null) {
                webView.loadUrl("javascript:" +
                        "setSpanTextInElementDiv" +
                        "('" + sectionId + "','" + textValue.replace("\\", "\\\\").replace("'", "\\'") + "')");
            }
        }
    }

    /**
     * Unselected counterpart of setBookmarkSelectedIcon, with the kid image chosen when the
     * difference key is 4.
     */
    public static void setBookmarkIcon(WebView webView, String eleId, Context ctx){

        if (webView != null) {

            if (ApplicationUtil.checkApplicationDifferenceKey(ctx) == 4) {

                webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                        "('" + eleId + "','bookmark_topic_content_selected_kid.png')");

            }else {

                webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                        "('" + eleId + "','bookmark_topic_content.png')");
            }
        }
    }

    /**
     * Unselected counterpart of setVoiceSelectedIcon.
     */
    public static void setVoiceIcon(WebView webView, String eleId){

        if (webView != null) {
            webView.loadUrl("javascript:changeBackgroundImageBookMark" +
                    "('" + eleId + "','voice_topic_content.png')");
        }
    }
}
