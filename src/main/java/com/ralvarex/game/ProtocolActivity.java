/*
 * Fills the screen with a WebView that loads the URL from the starting Intent's "url" extra;
 * PrivacyActivity reuses this unchanged.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the Intent's "url" extra. */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
