/*
 * Shows one of two bundled HTML pages in a full-screen WebView, chosen by the integer extra
 * "switch_webview_select": 205 loads the privacy page and 206 the terms page, and each also sets
 * the matching title. The shared webViewClient shows a spinner dialog while a page loads under the
 * default cache mode and dismisses it when the page finishes or fails. On the first load error it
 * switches the view to cache-first mode and reloads the failing URL once. Any exception during
 * setup finishes the activity, and onDestroy detaches and destroys the WebView.
 */
package com.quamelor.camerax.pro.function.main.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamelor.camerax.pro.R;

public class CameraGalaxyHelpActivity extends AppCompatActivity {

    WebView webView = null;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.help_view);

            webView = (WebView) findViewById(R.id.webview);
            // From API 19 up, the WebView draws with a software layer instead of hardware
            // acceleration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);

            String url = null;
            // Callers pass 205 or 206. The default 201, and any other value, match no case, so url
            // stays null and the title is left unchanged.
            int page = getIntent().getIntExtra("switch_webview_select", 201);
            switch (page) {
                case 205:
                    setTitle(R.string.privacy_policy_text);
                    url = "file:///android_asset/x_privacy.html";
                    break;
                case 206:
                    setTitle(R.string.teams_service_text);
                    url = "file:///android_asset/x_terms.html";
                    break;
            }
            webView.loadUrl(url);
            // Removes the window background so only the layout is drawn behind the page.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the exit animation and returns true, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Retry the failed page, preferring cached content
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Only an error under LOAD_DEFAULT triggers a reload. After the switch the mode is
                // no longer default, so a repeated failure does not retry again and cannot loop.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Loads started after the cache-mode switch, such as the retry, skip the spinner.
            if (view.getSettings().getCacheMode() != WebSettings.LOAD_DEFAULT) {
                return;
            }
            // The dialog is built lazily on the first page start and reused for later loads.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CameraGalaxyHelpActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("loading\u2026");
                progressDialog.setCancelable(true);
            }
            try {
                // Exceptions from show are swallowed, so a spinner that cannot be shown never
                // interrupts the page load.
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The WebView is removed from its parent before destroy. Nulling the field makes a
            // repeated call skip this block, and any exception here is ignored.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }
}
