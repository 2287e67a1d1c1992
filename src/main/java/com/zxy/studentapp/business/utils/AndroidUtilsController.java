/*
 * Holds one shared controller that native code uses to hand a string to the main page's script.
 * Building a controller with a web view makes it the shared instance, and sendMessageToJS then
 * runs a postMessage call in that web view.
 */
package com.zxy.studentapp.business.utils;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * Lets native screens reach the app's main page. The screen that shows that page creates the
 * controller with its web view, which makes it andUtilPlugin.
 */
public class AndroidUtilsController {
    /**
     * Null until a controller is built; each new controller replaces the previous one.
     */
    public static AndroidUtilsController andUtilPlugin;

    private final WebView webView;

    public AndroidUtilsController(WebView webView) {
        this.webView = webView;
        // Building the controller is enough to register it; nothing else has to be called before
        // native code can use andUtilPlugin.
        andUtilPlugin = this;
    }

    /**
     * Posts the message, as it is, to the main page's script.
     */
    public void sendMessageToJS(String message) {
        // JSONObject.quote wraps the text in double quotes and escapes it, so it arrives as one
        // script string literal. The "*" target origin matches any origin, and the null callback
        // discards the script's result.
        webView.evaluateJavascript("window.postMessage(" + JSONObject.quote(message) + ", \"*\")", null);
    }
}
