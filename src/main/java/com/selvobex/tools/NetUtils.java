/*
 * Reports whether the device has a connected active network, and shows a single toast when it has
 * none.
 */
package com.selvobex.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

    /**
     * 检查网络，没有连接时提示用户
     *
     * @return 是否有网络连接
     */
    public static boolean checkNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network, as does having no active network,
        // so both cases toast and return false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            ToastUtils.singleTanceToast(context, "网络未连接，请检查网络设置");
        }
        return connected;
    }
}
