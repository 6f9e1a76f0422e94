/*
 * A WebView subclass that adds only the code and layout-inflation constructors, passing both
 * straight to WebView.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the app's bundled agreement pages.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
