/*
 * Hosts a web page in a com.tencent.smtt WebView. The page address and heading come from the
 * "webUrl" and "webTitle" intent extras, and the title bar's back button closes the screen. The
 * WebViewClient handles some links itself: detail links go back to the caller as the activity
 * result instead of loading, "sectionType=3" links are passed to
 * AndroidUtilsController.andUtilPlugin.sendMessageToJS, and "tel:" links open the dialer.
 * File-input requests from the page open a system image picker, and mValueCallback holds the
 * page's callback until onActivityResult answers it. The back key steps through page history
 * before closing, and landscape hides the title bar.
 */
package com.zxy.studentapp.business.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.utils.AndroidUtilsController;
import com.zxy.studentapp.common.view.TitleView;

public class WebViewActivity extends Activity {
    @InjectView(R.id.common_webview)
    WebView commonWebview;

    @InjectView(R.id.title)
    TitleView titleView;

    String url = "";
    String title = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_webview_layout);
        // Binds commonWebview and titleView from the layout, so it must follow setContentView and
        // precede any use of those fields.
        ButterKnife.inject(this);
        titleView.getMoreView().setVisibility(View.INVISIBLE);
        titleView.getBackView().setOnClickListener(v -> {
            WebViewActivity.this.finish();
        });
        try {
            Intent intent = getIntent();
            // A missing extra makes getStringExtra return null, replacing the empty-string
            // defaults.
            url = intent.getStringExtra("webUrl");
            title = intent.getStringExtra("webTitle");
        } catch (Exception e) {
            e.printStackTrace();
        }


        commonWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Detail links go back to the caller as result code 0, with the link in the
                // "special_url" extra, and this screen closes without loading it.
                if (isJumpUrl(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("special_url", url);
                    WebViewActivity.this.setResult(0, intent);
                    finish();
                    return true;
                } else if (url.contains("sectionType=3")) {
                    AndroidUtilsController.andUtilPlugin.sendMessageToJS(url);
                }
                //增加对于电话的拦截
                if (url.startsWith("tel:")) {
                    WebViewActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }

                // Any other link falls back to the default handling, so the WebView loads it
                // itself.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        commonWebview.setWebChromeClient(new WebChromeClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the request, so filePathCallback must later get one
                // onReceiveValue call, which processResult makes.
                openImageChooserActivity(filePathCallback);
                return true;
            }
        });
        commonWebview.getSettings().setJavaScriptEnabled(true);

        commonWebview.getSettings().setDomStorageEnabled(true);  //加载支持DOM storage api

        commonWebview.loadUrl(url);
        // The literal string "null" is treated like an empty title, so both show a blank heading.
        titleView.getTitleTv().setText(!TextUtils.isEmpty(title) && !"null".equals(title) ? title : "");

    }

    /**
     * The page's file callback is kept here between opening the picker and processResult; it is
     * null when no request is pending.
     */
    private ValueCallback<Uri[]> mValueCallback;
    private final int CHOOSE_REQUEST_CODE = 1000;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private void openImageChooserActivity(ValueCallback<Uri[]> filePathCallback) {
        this.mValueCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, and CATEGORY_OPENABLE limits the picker to content that can be
        // opened as a stream.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), CHOOSE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_REQUEST_CODE) {
            processResult(resultCode, data);
        }

    }

    private void processResult(int resultCode, Intent data) {
        if (mValueCallback == null) {
            return;
        }
        // RESULT_OK here is the inherited Activity constant, not Constants.RESULT_OK. A cancel or
        // missing data sends null, which tells the page that no file was chosen.
        if (resultCode == RESULT_OK && data != null) {
            mValueCallback.onReceiveValue(new Uri[]{data.getData()});
        } else {
            mValueCallback.onReceiveValue(null);
        }
        // Cleared so that a later result cannot answer the same request twice.
        mValueCallback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history, and only closes the screen when there is nothing left
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && commonWebview.canGoBack()) {
            commonWebview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime;

    private boolean isJumpUrl(String url) {
        if (url.contains("/study/subject/detail") || url.contains("/study/course/detail")
                || url.contains("/exam/exam-detail/") || url.contains("/study/task/")
                || url.contains("/exam/research-activity/") || url.contains("/activity/gensee/detail/")
                || url.contains("/exam/paper/")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (commonWebview != null) {
            // The WebView is detached from the layout, stopped and cleared before destroy, and
            // super.onDestroy runs only after that.
            ViewParent parent = commonWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(commonWebview);
            }
            commonWebview.stopLoading();
            commonWebview.getSettings().setJavaScriptEnabled(false);
            commonWebview.clearHistory();
            commonWebview.clearView();
            commonWebview.removeAllViews();
            commonWebview.destroy();
        }
        super.onDestroy();

        // Clears the injected view fields once the activity is torn down.
        ButterKnife.reset(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null checks cover configuration changes that arrive while titleView is not bound.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        } else {
            //port
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
