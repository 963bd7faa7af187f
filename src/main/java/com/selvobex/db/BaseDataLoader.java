/*
 * Runs loadData on a background thread through AsyncTaskLoader, always with the Bundle given when
 * the Loader was created.
 */
package com.selvobex.db;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 后台加载数据的Loader，每次启动或重启都重新执行loadData
 */
public abstract class BaseDataLoader<T> extends AsyncTaskLoader<T> {

    private final Bundle args;

    public BaseDataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        // forceLoad on every start means a finished result is never reused; each start or restart
        // runs loadData again.
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        // This runs off the main thread, so loadData must not touch views.
        return loadData(args);
    }

    /**
     * 在后台线程执行，参数为创建Loader时传入的Bundle
     */
    protected abstract T loadData(Bundle args);
}
