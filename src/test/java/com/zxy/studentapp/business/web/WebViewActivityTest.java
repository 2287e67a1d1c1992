/*
 * Drives WebViewActivity under Robolectric. start builds the launch intent with the webUrl and
 * webTitle extras, and the helpers reach the fallback system web view's clients, calling them
 * directly the way a page would. The tests then read the screen's commonWebview and titleView
 * fields and check link handling, file picking, back handling, rotation and teardown.
 */
package com.zxy.studentapp.business.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.zxy.studentapp.business.utils.AndroidUtilsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "https://learning.example/home";

    /**
     * setup() carries the activity through create, start and resume, so the page is already loaded
     * and the title set when a test asserts.
     */
    private static ActivityController<WebViewActivity> start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("webUrl", URL).putExtra("webTitle", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    // Under Robolectric X5 falls back to the system WebView, which holds the clients that the screen sets.
    private static ShadowWebView web(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /**
     * Returns the client's answer: true means the screen handled the link itself, and false means
     * the web view goes on to load it.
     */
    private static boolean open(WebViewActivity activity, String url) {
        WebView view = activity.commonWebview;
        return web(view).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) view.getView(), url);
    }

    @Test
    public void opensThePageWithItsTitle() {
        WebViewActivity activity = start("课程").get();
        assertEquals(URL, web(activity.commonWebview).getLastLoadedUrl());
        assertEquals("课程", activity.titleView.getTitleTv().getText().toString());
        // INVISIBLE still keeps the view's space in the title bar, unlike GONE.
        assertEquals(View.INVISIBLE, activity.titleView.getMoreView().getVisibility());
    }

    @Test
    public void missingOrNullTitleShowsEmpty() {
        assertEquals("", start(null).get().titleView.getTitleTv().getText().toString());
        // The literal text "null" is treated the same as a missing extra, and both give an empty
        // title.
        assertEquals("", start("null").get().titleView.getTitleTv().getText().toString());
    }

    @Test
    public void everyDetailLinkGoesBackToTheCaller() {
        // Each path gets a fresh activity because a matching link finishes the screen. The link is
        // the path after "#" plus "7", so "/exam/paper/" gives ".../#/exam/paper/7".
        for (String path : new String[]{"/study/subject/detail", "/study/course/detail", "/exam/exam-detail/",
                "/study/task/", "/exam/research-activity/", "/activity/gensee/detail/", "/exam/paper/"}) {
            WebViewActivity activity = start("t").get();
            String link = "https://learning.example/#" + path + "7";
            open(activity, link);
            ShadowActivity shadow = shadowOf(activity);
            // 0 is the value of Activity.RESULT_CANCELED, so the caller gets a cancelled result
            // that carries the link in the "special_url" extra.
            assertEquals(0, shadow.getResultCode());
            assertEquals(link, shadow.getResultIntent().getStringExtra("special_url"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void plainLinkStaysInTheScreen() {
        WebViewActivity activity = start("t").get();
        assertFalse(open(activity, "https://learning.example/#/home"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sectionTypeThreeLinkReachesTheMainPage() {
        // A separate web view stands for the main page. Building the controller registers it as
        // andUtilPlugin, and this has to happen before the link is opened.
        WebView mainPage = new WebView(RuntimeEnvironment.getApplication());
        new AndroidUtilsController(mainPage);
        WebViewActivity activity = start("t").get();
        // false means the link still loads in this screen while its text is also posted to the
        // main page.
        assertFalse(open(activity, "https://learning.example/#/s?sectionType=3&id=\"9\""));
        // The expected script shows the quoting: each slash becomes \/, each double quote becomes
        // \", and the result sits inside window.postMessage(..., "*").
        assertEquals("window.postMessage(\"https:\\/\\/learning.example\\/#\\/s?sectionType=3&id=\\\"9\\\"\", \"*\")",
                web(mainPage).getLastEvaluatedJavascript());
    }

    @Test
    public void phoneLinkOpensTheDialer() {
        WebViewActivity activity = start("t").get();
        // A tel: link counts as handled and starts ACTION_DIAL, which opens the dialer rather than
        // placing a call.
        assertTrue(open(activity, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    /**
     * received::add is the value callback, so every value the screen delivers is collected in
     * order. The assert checks that the screen accepted the chooser request.
     */
    private static List<Uri[]> chooseFile(WebViewActivity activity) {
        List<Uri[]> received = new ArrayList<>();
        WebView view = activity.commonWebview;
        assertTrue(web(view).getWebChromeClient()
                .onShowFileChooser((android.webkit.WebView) view.getView(), received::add, null));
        return received;
    }

    @Test
    public void pickedImageGoesToThePageOnce() {
        WebViewActivity activity = start("t").get();
        List<Uri[]> received = chooseFile(activity);
        // The request code here must match the 1000 that cancelledChooserSendsNull passes to
        // onActivityResult.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, chooser.requestCode);
        // The chooser intent wraps the real GET_CONTENT request in EXTRA_INTENT.
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri picked = Uri.parse("content://media/images/5");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The result is delivered a second time to show that the callback is used once and then
        // dropped; a second call would make the list size 2.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[]{picked}, received.get(0));
    }

    @Test
    public void cancelledChooserSendsNull() {
        WebViewActivity activity = start("t").get();
        List<Uri[]> received = chooseFile(activity);
        // Calls onActivityResult directly with null data, as a cancelled chooser would return.
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void backWalksHistoryThenCloses() {
        WebViewActivity activity = start("t").get();
        ShadowWebView web = web(activity.commonWebview);
        // Two history entries allow exactly one step back. After the first back only one entry
        // remains, so the second back can't go back and closes the screen instead.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "/next");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());

        activity = start("t").get();
        // The title bar's back view closes the screen directly, whatever the history holds.
        activity.titleView.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeHidesTheTitleBar() {
        ActivityController<WebViewActivity> controller = start("t");
        WebViewActivity activity = controller.get();
        // The "+land" qualifier switches the orientation. assertSame checks that the activity was
        // not recreated, so the title bar's visibility must change inside the same instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(View.GONE, activity.titleView.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.titleView.getVisibility());
    }

    @Test
    public void closingDetachesAndDestroysTheWebView() {
        ActivityController<WebViewActivity> controller = start("t");
        WebView webView = controller.get().commonWebview;
        // Running the full teardown must detach the web view from its parent, destroy it and clear
        // both fields. Afterwards the test can only reach the web view through the local variable.
        controller.pause().stop().destroy();
        assertNull(webView.getParent());
        assertTrue(web(webView).wasDestroyCalled());
        assertNull(controller.get().commonWebview);
        assertNull(controller.get().titleView);
    }

    @Test
    public void theScreenShowsAnAudioWebView() {
        assertTrue(start("t").get().commonWebview instanceof AudioWebView);
    }
}
