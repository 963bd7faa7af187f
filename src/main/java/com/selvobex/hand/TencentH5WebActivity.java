/*
 * Plays a film inside the app: builds a WebView as the whole content view, enables JavaScript,
 * keeps link navigation inside that view, then titles the screen and loads the address taken from
 * the intent's Vedio.
 */
package com.selvobex.hand;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvobex.base.BaseActivity;
import com.selvobex.bean.Vedio;

/**
 * 播放无障碍电影：在WebView中打开Fragment2传来的电影地址
 */
public class TencentH5WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 在本页内打开，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        // A missing "vedio" extra leaves this null, and the next line throws.
        Vedio vedio = (Vedio) getIntent().getSerializableExtra("vedio");
        setTitle(vedio.getTitle());
        webView.loadUrl(vedio.getVedioUrl());
    }

    @Override
    protected void handleThemeChange() {

    }
}
