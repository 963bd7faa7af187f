/*
 * Declares a single callback that receives a string tag; implementations decide what each tag
 * triggers.
 */
package com.selvobex.tencentutils;

/**
 * 供js调用的回调接口
 */

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);
}
