/*
 * Runs the screen once by hand, taking the URL and title from system properties, and prints the
 * title shown and the URL loaded.
 */
package com.zxy.studentapp.business.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, left out of the plain test run: mvn -q test -Dtest=WebViewLauncher -DwebUrl=... -DwebTitle=...
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewLauncher {
    @Test
    public void launch() {
        // An unset property gives a null extra. A null title shows as empty text, as
        // missingOrNullTitleShowsEmpty checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webUrl", System.getProperty("webUrl"))
                .putExtra("webTitle", System.getProperty("webTitle"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        System.out.println("title: " + activity.titleView.getTitleTv().getText());
        // The loaded URL is read from the fallback system web view's shadow, the same way the
        // other tests read it.
        System.out.println("url: " + shadowOf((android.webkit.WebView) activity.commonWebview.getView()).getLastLoadedUrl());
    }
}
