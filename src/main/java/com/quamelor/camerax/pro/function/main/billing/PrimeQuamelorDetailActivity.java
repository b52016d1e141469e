/*
 * Shows a bundled HTML page in a WebView: the premium detail page when the "is_prime_detail" extra
 * equals "prime", otherwise the privacy page. A lazily created spinner dialog is shown when a page
 * starts loading and dismissed when it finishes or fails. A failed load is retried once from the
 * cache.
 */
package com.quamelor.camerax.pro.function.main.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamelor.camerax.pro.R;

public class PrimeQuamelorDetailActivity extends AppCompatActivity {


    private String pageType;

    private ProgressDialog progressDialog;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup finishes the activity instead of leaving a half-built page on
        // screen.
        try {
            setContentView(R.layout.activity_prime_detail);


            pageType = getIntent().getStringExtra("is_prime_detail");

            webView = findViewById(R.id.webview);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            webView.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled(true);

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebViewClient(webViewClient);

            // TextUtils.equals also handles a missing extra (null), which falls through to the
            // privacy page.
            if (TextUtils.equals(pageType,"prime")){
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            }else{
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }

            getWindow().setBackgroundDrawable(null);
        }catch (Exception ex){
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

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page history and closes the screen only once there is
            // no history left.
            if (webView.canGoBack()){
                webView.goBack();
            }else {

                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The WebView is detached from its parent before being destroyed; any exception
                // during this teardown is ignored.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {

        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null){
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner only appears while the cache mode is the default, so the cache retry
            // started from onReceivedError loads without it.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Created once and reused for later page loads.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrimeQuamelorDetailActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("loading…");
                    progressDialog.setCancelable(true);
                }
                try {
                    progressDialog.show();
                }catch (Exception ex){

                }

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


            // On a load error, retry the page from the cache
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this switch the mode is no longer the default, so a second failure is not
                // retried.
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }

            if (progressDialog != null){
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };
}
