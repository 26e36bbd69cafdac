/*
 * Reads a PDF's bytes with regular expressions when a PdfRenderer is built, keeping for each page
 * its MediaBox width and height in points and its content stream text. getPageCount and openPage
 * work from that list, and each Page's shadow fetches its entry through the renderer's shadow by
 * index. render then replays only the text operators of that stream onto a bitmap. A renderer is
 * built only when at least one page parses, and close does nothing.
 */
package com.talbevel.teacher.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host stand-in: a device draws PDF pages with its PDF engine, which Robolectric has not (its PdfRenderer fails on
 * any file). This one reads a document written as the plain PDFs of stubs/ are: each page's MediaBox and the text that
 * its content stream shows (Tf, Td, Tj), drawn in black on the page. Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Lazily spans from a page's type entry to its first endobj; the word boundary keeps "/Pages"
     * tree nodes from matching.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s+(\\d+)\\s+0\\s+R");
    /**
     * A token is either a whole parenthesised string, with backslash escapes kept inside it, or
     * any run free of whitespace and brackets.
     */
    private static final Pattern TOKEN = Pattern.compile("\\((?:\\\\.|[^\\\\)])*\\)|[^\\s\\[\\]]+");

    @RealObject
    private PdfRenderer real;
    /** Per page: its width and height in points, and its content stream. */
    private final List<Object[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // ISO-8859-1 turns each byte into exactly one char, so binary bytes survive and the regex
        // sees the file byte for byte.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher page = PAGE.matcher(pdf);
        while (page.find()) {
            Matcher box = MEDIA_BOX.matcher(page.group(1));
            Matcher contents = CONTENTS.matcher(page.group(1));
            if (!box.find() || !contents.find()) throw new IOException("not a plain PDF page");
            String[] corners = box.group(1).trim().split("\\s+");
            // The leading word boundary keeps object 12 from matching when object 2 is wanted; a
            // page whose stream is not found gets empty content and draws nothing.
            Matcher stream = Pattern.compile("(?s)\\b" + contents.group(1) + "\\s+0\\s+obj.*?stream\\r?\\n(.*?)endstream").matcher(pdf);
            // Width and height are the corner differences, so a box of 0 0 612 792 gives 612 by
            // 792.
            pages.add(new Object[] {Float.parseFloat(corners[2]) - Float.parseFloat(corners[0]),
                    Float.parseFloat(corners[3]) - Float.parseFloat(corners[1]), stream.find() ? stream.group(1) : ""});
        }
        if (pages.isEmpty()) throw new IOException("no page");
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Building the Page reflectively runs ShadowPage's constructor with this renderer and
        // index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private Object[] page;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // An index outside the parsed pages throws from List.get.
            page = ((ShadowPdfRenderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            return Math.round((Float) page[0]);
        }

        @Implementation
        protected int getHeight() {
            return Math.round((Float) page[1]);
        }

        /** Draws each string that a Tj shows at its Td position, in its Tf size, scaled to the bitmap. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            Canvas canvas = new Canvas(destination);
            // One scale from the width serves both axes, so a 612-point page on a 1224-pixel
            // bitmap draws at 2.
            float scale = destination.getWidth() / (Float) page[0];
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            float x = 0;
            float y = 0;
            List<String> operands = new ArrayList<>();
            Matcher token = TOKEN.matcher((String) page[2]);
            while (token.find()) {
                String t = token.group();
                if (t.equals("Tf")) {
                    // The size is the last operand, so "/F1 12 Tf" at scale 2 gives 24-pixel text.
                    paint.setTextSize(Float.parseFloat(operands.get(operands.size() - 1)) * scale);
                } else if (t.equals("Td")) {
                    x += Float.parseFloat(operands.get(operands.size() - 2));
                    y += Float.parseFloat(operands.get(operands.size() - 1));
                } else if (t.equals("Tj")) {
                    String text = operands.get(operands.size() - 1);
                    // PDF y grows up from the bottom, the canvas's down from the top: on a
                    // 792-point page, Td 72 720 draws at 72, 72 before scaling.
                    canvas.drawText(text.substring(1, text.length() - 1).replaceAll("\\\\(.)", "$1"), x * scale,
                            ((Float) page[1] - y) * scale, paint);
                } else if (t.equals("BT")) {
                    // Td moves are relative and add up only within one text object.
                    x = 0;
                    y = 0;
                }
                // Strings, names and numbers wait as operands; any other token is an operator,
                // which used them above and so clears them.
                if (t.startsWith("(") || t.startsWith("/") || t.matches("-?[0-9.]+")) operands.add(t);
                else operands.clear();
            }
        }

        @Implementation
        protected void close() {
        }
    }
}
