/*
 * Shows, in a WebView with a progress bar, a web page whose URL arrives in the launching intent
 * under URL_PRIVACY. onCreate reads the URL, and initViews then configures the WebView and starts
 * loading. The chrome client drives the progress bar and replaces the activity title with the page
 * title. After each page finishes, page functions receive the app's names and the current language
 * through javascript: URLs.
 */
package com.raltazo.iweight.privacy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.AppUtils;

public class PrivacyActivity extends BaseActivity {
    /**
     * Intent extra key for the URL to load; UrlClickListener sets it when it starts this activity.
     */
    public static final String URL_PRIVACY = "URL_PRIVACY";

    /**
     * Both views are assigned by PrivacyActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.pb_privacy)
    ProgressBar pbPrivacy;
    @BindView(R.id.wv_privacy)
    WebView wvPrivacy;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty, and onReceivedTitle later replaces it with the page title.
        setActTitle("");
        url = getIntent().getStringExtra(URL_PRIVACY);
        initViews();
        // These are placeholder values until onProgressChanged updates the primary progress;
        // nothing here changes the secondary value again.
        pbPrivacy.setProgress(40);
        pbPrivacy.setSecondaryProgress(80);
    }

    private void initViews() {
        WebSettings webSettings = wvPrivacy.getSettings();
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript is needed for the javascript: calls made in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        wvPrivacy.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each value is inserted as is between single quotes in a javascript: URL that
                // calls setCompanyAll, setCompanySimple, setAppName and then setLanguage on the
                // loaded page.
                String app = getString(R.string.company_all_name);
                wvPrivacy.loadUrl("javascript:setCompanyAll('"+app+"')");
                app = getString(R.string.company_simple_name);
                wvPrivacy.loadUrl("javascript:setCompanySimple('"+app+"')");
                app = getString(R.string.app_name);
                wvPrivacy.loadUrl("javascript:setAppName('"+app+"')");
                // Language code from AppUtils, which is also logged for checking.
                String la = AppUtils.getLanguage(PrivacyActivity.this);
                wvPrivacy.loadUrl("javascript:setLanguage('"+la+"')");
                Log.i("TAG", "onPageFinished: la "+la);
            }
        });
        wvPrivacy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbPrivacy.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setActTitle(title);
            }
        });
        // Loading starts only after both clients are set, so the first page's progress, title and
        // finish callbacks all reach them.
        wvPrivacy.loadUrl(url);
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup contentFl) {
        // This screen has no header view.
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup contentFl) {
        // Inflated with attachToRoot false, so the returned view is not yet added to contentFl.
        return inflater.inflate(R.layout.activity_privacy, contentFl, false);
    }

    @Override
    protected void onGetDID(int did) {

    }
}
