package com.talbevel.app.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView used by the screens for HTML text (descriptions, quiz questions, lock messages) and pages.
 * It only fixes the defaults the screens share: text is laid out to the view width and the page
 * background stays transparent so the row colour shows through.
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        setBackgroundColor(0x00000000);
        setVerticalScrollBarEnabled(false);
    }
}
