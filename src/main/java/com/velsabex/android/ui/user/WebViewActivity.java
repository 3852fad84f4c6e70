/*
 * Shows a web page inside the app. The title extra goes on the toolbar, and the url extra is
 * passed through ServerConfig.url and loaded into the WebView. A progress bar is visible while
 * each page loads, and the toolbar's up arrow closes the screen.
 */
package com.velsabex.android.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.velsabex.android.config.ServerConfig;
import com.velsabex.android.databinding.ActivityWebviewBinding;

/**
 * 协议页面（用户协议、隐私政策等）：extra_url 为页面地址，extra_title 为标题
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    private ActivityWebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            // A missing title extra leaves the toolbar title null.
            getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Setting a WebViewClient keeps link navigation inside this WebView. Both callbacks fire
        // for every page, so the bar reappears on each navigation.
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        binding.webview.loadUrl(ServerConfig.url(getIntent().getStringExtra(EXTRA_URL)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen outright rather than stepping back through the WebView's history.
        finish();
        return true;
    }
}
