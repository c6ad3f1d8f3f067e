/*
 * Shows a FAQ web page chosen by the device locale, and swaps in a "network disconnected" message
 * when the host cannot be found. The WebViewClient's error callbacks call showDisconnect, which
 * sets isDisconnect and hides the web view. onPageFinished brings the web view back only while
 * that flag is clear. onBackPressed walks the web history first, clearing the flag so a page
 * reached by going back can appear, and leaves the screen only when there is no history.
 */
package com.raltazo.iweight.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.L;

import java.util.Locale;

public class FaqActivity extends AppCompatActivity {

    private WebView webView;
    private TextView disconnectTV;
    private ConstraintLayout constraintLayout;
    private boolean isDisconnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        constraintLayout = findViewById(R.id.constraintLayout);

        View title = findViewById(R.id.ll_actionbar_back);
        title.setOnClickListener(v -> onBackPressed());

        //设置浏览器的设置
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages that finish while disconnected, such as the error page itself, leave the
                // message in place.
                if (!isDisconnect) {
                    if (webView.getVisibility() == View.GONE) {
                        disconnectTV.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("TAG", "onReceivedError: " + " code " + error.getErrorCode() + " Description " + error.getDescription());
                // Only a failed host lookup, which usually means there is no network, shows the
                // message. This overload reacts only from LOLLIPOP up, so the same failure is not
                // handled twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                        showDisconnect();
                    }

                }

            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Log.i("TAG", "onReceivedError: errorCode " + errorCode + " description "
                        + description);
                // The older overload reacts only below LOLLIPOP, which complements the check in
                // the overload above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (errorCode == ERROR_HOST_LOOKUP) {
                        showDisconnect();
                    }

                }
            }
        });
        //获取当前国际化区域
        Locale locale = getResources().getConfiguration().locale;
        L.i("FaqActivity","country:"+locale.getCountry()+"||"+"locale:"+locale);
        // The language parameter is Locale.toString, for example "en_US" for English in the United
        // States.
        String url = "https://scale-vendor.example/agreement/faq.html?language="+locale;
        Log.i("TAG", "onCreate: url "+url);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());


    }

    private void showDisconnect() {
        isDisconnect = true;
        if (disconnectTV == null) {
            // Converts 80 dp into pixels. At a density of 2 this gives 160 px of top padding and
            // 40 px between the icon and the text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            disconnectTV = new TextView(this);
            disconnectTV.setGravity(Gravity.CENTER_HORIZONTAL);
            disconnectTV.setPadding(0, padding, 0, 0);
            disconnectTV.setCompoundDrawablePadding(padding / 4);
            Drawable disconnect = getResources().getDrawable(R.mipmap.network_disconnect_off);
            // setCompoundDrawables draws using the drawable's own bounds, so they are first set to
            // its intrinsic size.
            disconnect.setBounds(0, 0, disconnect.getIntrinsicWidth(), disconnect.getIntrinsicHeight());
            disconnectTV.setCompoundDrawables(null, disconnect, null, null);
            disconnectTV.setText(R.string.network_disconnect);
            // The view takes the full width. Its MATCH_CONSTRAINT height stretches from below the
            // title to the bottom of the parent.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.topToBottom = R.id.title;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayout.addView(disconnectTV, layoutParams);
        } else {
            // Later failures reuse the view created on the first one.
            disconnectTV.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Going back clears the flag so the next page to finish can show the web view again.
            isDisconnect = false;
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }
}
