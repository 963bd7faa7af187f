/*
 * Saves the application context in a static field when the app starts and initializes LitePal with
 * it, so the database and getContext can be used from any class afterwards.
 */
package com.selvobex.base;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * 全局Application：保存全局Context并初始化数据库
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(context);
    }

    public static Context getContext() {
        // This returns null if it is called before onCreate has run.
        return context;
    }
}
