/*
 * Shows toasts through one static Toast that the methods reuse, so a new message replaces the text
 * of the toast on screen instead of queuing another. The first call creates it with the Context it
 * is given, and later calls keep that instance without using their own context to build it.
 * showToastWithImage is the one method that discards the shared toast after showing it.
 */
package com.selvobex.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/*******************************
 * ToastUtils:
 * Description: Toast弹出工具类
 ******************************/

public class ToastUtils {

    public static Toast mToast;

    /**
     * 单例模式的Toast，防止覆盖的问题
     *
     * @param context
     * @param string
     */
    public static void singleTanceToast(Context context, String string) {
        // Leaves the duration as the last call set it, so after longShowToast this also shows
        // long.
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(string);
        mToast.show();
    }

    public static void shortShowToast(Context context, String string) {
        if (null == mToast) {
            mToast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        }
        mToast.setText(string);
        // Duration is reset on each call because the shared toast may still carry a long duration
        // from another method.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void longShowToast(Context context, String string) {
        if (null == mToast) {
            mToast = Toast.makeText(context, string, Toast.LENGTH_LONG);
        }
        mToast.setText(string);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * 自定义Toast
     *
     * @param context  环境
     * @param string   Toast内容
     * @param duration 时间
     */
    public static void customShowToast(Context context, String string, int duration) {
        if (null == mToast) {
            mToast = Toast.makeText(context, string, Toast.LENGTH_LONG);
        }
        mToast.setText(string);
        // duration goes to Toast.setDuration unchanged; Toast defines LENGTH_SHORT and LENGTH_LONG
        // as its duration constants.
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void showToastWithImage(Context mContext, int background, String msg) {
        if (mToast == null) {
            // This replaces the shared toast's view, so the shared toast is dropped after showing:
            // the text methods then make a new one with a message field.
            mToast = new Toast(mContext);
        }

        LinearLayout linearLayout = new LinearLayout(mContext);

        TextView mTextView = new TextView(mContext);
        mTextView.setText(msg);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextSize(16);
        mTextView.setTextColor(Color.WHITE);
        // background is a drawable resource id drawn to the left of the text; the zeros leave the
        // other three sides empty.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(background, 0, 0, 0);

        linearLayout.setBackgroundResource(android.R.drawable.toast_frame);
        linearLayout.addView(mTextView);

        mToast.setView(linearLayout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        mToast = null;
    }
}
