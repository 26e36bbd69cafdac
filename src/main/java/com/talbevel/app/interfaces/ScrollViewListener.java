package com.talbevel.app.interfaces;

import com.talbevel.app.topichighlight.TalbevelTopicWebView;

/**
 * Told when the topic web view scrolls.
 */
public interface ScrollViewListener {

	void onScrollChanged(TalbevelTopicWebView view, int l, int t, int oldl, int oldt);
}
