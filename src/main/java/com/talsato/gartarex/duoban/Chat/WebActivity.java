/*
 * Opens a URL in a WebView that fills the screen, under a toolbar titled from the intent. If that
 * title is empty, the page's own title is used. Links open inside the same WebView, and the back
 * key walks its history before leaving the screen. A share action, shown unless has_option is
 * false, shares either the whole app or the item named by the "id" extra.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ShareUtils2;

public class WebActivity extends ModelToolbarActivity {
    /**
     * Overwritten in onCreate from the "has_option" extra. Neither start overload sets that extra,
     * so it stays true for them.
     */
    private boolean hasOption =true ;
    WebView webView;
    String url;
    private String title;
    /**
     * Replaced in onCreate by the "id" extra, which is null when the three-argument start was
     * used.
     */
    private String shareId ="";

    /**
     * Must run after webView is found and before loadUrl, so the settings and clients apply to the
     * first page.
     */
    private void initFloatWindow() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated link in this same WebView, and returning true stops the
                // default handling.
                webView.loadUrl(url);                    //重定向在当前页面显示
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String stitle) {
                super.onReceivedTitle(view, stitle);
                // The page title is used only when no title came with the intent.
                if (TextUtils.isEmpty(title))
                    setTitle(stitle);
            }
        });
    }

    /**
     * Starts without an "id" extra, so sharing falls back to sharing the app.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The id is used as the share target in onOptionsItemSelected.
     */
    public static void start(Context context, String url, String title, String id) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupActionBar();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareId =getIntent().getStringExtra("id");
        hasOption =getIntent().getBooleanExtra("has_option",true);
        setTitle(title);
        webView = (WebView) findViewById(R.id.web);
        initFloatWindow();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the WebView's resources.
        webView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the share item added in onPrepareOptionsMenu. A null or empty shareId shares the
        // app, and otherwise the item with that id is shared.
        if (item.getItemId() == 1) {
            if (shareId == null || shareId.isEmpty()) {
                ShareUtils2.shareApp(context);
            } else {
                ShareUtils2.shareAdById(context, shareId);
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity, and onResume resumes it.
        webView.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // When hasOption is false no item is added, so the share action is never shown.
        if (hasOption)
            menu.add(0, 1, 0, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
