package com.talbevel.app.util;

/**
 * Switches for the web view features of the topic content page: location access, rating prompt,
 * page-load progress bar, zoom and saving of form data.
 */
public final class SmartWebView {

    /** Pages may ask for the device location. */
    public static final boolean ASWP_LOCATION = false;
    /** The app-rating prompt is offered. */
    public static final boolean ASWP_RATINGS = false;
    /** A progress bar shows while a page loads. */
    public static final boolean ASWP_PBAR = true;
    /** Pages can be zoomed. */
    public static final boolean ASWP_ZOOM = false;
    /** Form data typed into pages is saved. */
    public static final boolean ASWP_SFORM = false;

    private SmartWebView() {
    }
}
