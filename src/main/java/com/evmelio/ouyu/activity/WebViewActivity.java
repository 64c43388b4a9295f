/*
 * Shows the page at the URL passed under EXTRA_URL in a WebView, with the app name as the title
 * and a back control that closes the screen.
 */
package com.evmelio.ouyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;

/**
 * Shows one web page, such as the user agreement.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Key under which startActivity stores the URL and onCreate reads it back.
     */
    private static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = (WebView) findViewById(R.id.wv_content);
        ((TextView) findViewById(R.id.tv_center)).setText(getString(R.string.app_name));
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The URL comes only from the launching intent, so the page can't change while this screen
        // is open.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * The way to open this screen, so the extra key stays private to the class.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }
}
