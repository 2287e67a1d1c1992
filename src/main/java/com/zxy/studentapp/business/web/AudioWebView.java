/*
 * Overrides window-visibility handling so that pages whose URL contains the learning-site host
 * string are passed VISIBLE on every window visibility change, while other pages receive the real
 * value; the constructors only forward to the matching WebView constructors.
 */
package com.zxy.studentapp.business.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * WebView that always reports itself as visible on pages of the learning site.
 */
public class AudioWebView extends WebView {

    public AudioWebView(Context context, boolean privateBrowsing) {
        super(context, privateBrowsing);
    }

    public AudioWebView(Context context) {
        super(context);
    }

    public AudioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudioWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public AudioWebView(Context context, AttributeSet attrs, int defStyleAttr,
                        Map<String, Object> map, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, map, privateBrowsing);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The URL is read at the moment of each visibility change, so the override follows
        // whichever page is currently loaded; a null URL goes to the else branch.
        String url = getUrl();
        if (url != null && url.contains("learning.example")) {
            // Treat the page as visible regardless of the window's real visibility
            super.onWindowVisibilityChanged(VISIBLE);
        } else {

            // For other pages a hidden window's INVISIBLE or GONE is passed through unchanged.
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
