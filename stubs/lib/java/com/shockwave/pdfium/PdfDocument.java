// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android; only its Meta and Bookmark types are used).
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

/** Document metadata and outline types. */
public class PdfDocument {

    /** The document information dictionary; null entries were not available. */
    public static class Meta {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;

        public String getTitle() { return title; }
        public String getAuthor() { return author; }
        public String getSubject() { return subject; }
        public String getKeywords() { return keywords; }
        public String getCreator() { return creator; }
        public String getProducer() { return producer; }
        public String getCreationDate() { return creationDate; }
        public String getModDate() { return modDate; }
    }

    /** One outline entry. */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<Bookmark>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() { return children; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public String getTitle() { return title; }
        public long getPageIdx() { return pageIdx; }
    }
}
