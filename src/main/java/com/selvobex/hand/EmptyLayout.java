/*
 * Empty-state panel built in code, with no layout file: a white, centered LinearLayout holding one
 * message TextView. setErrorType picks the message and whether the panel is visible. The panel
 * starts hidden, and its click listener runs only while it is visible.
 */
package com.selvobex.hand;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表的空状态布局：盖在列表上面，按类型显示加载失败、暂无数据等提示，点击时回调调用者
 */
public class EmptyLayout extends LinearLayout {

    /** 加载失败 */
    public static final int NETWORK_ERROR = 1;
    /** 暂无数据 */
    public static final int NODATA = 3;
    /** 隐藏，显示内容 */
    public static final int HIDE_LAYOUT = 4;
    /** 暂无内容，点击加载 */
    public static final int NODATA_ENABLE_CLICK = 5;

    private final TextView tvMessage;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(tvMessage);
        // The panel starts hidden, so the list underneath shows until a type other than
        // HIDE_LAYOUT is set.
        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        // A type with no case here, including HIDE_LAYOUT, keeps the last message. For example,
        // setErrorType(2) shows the panel with whatever text it had before.
        switch (type) {
            case NETWORK_ERROR:
                tvMessage.setText("加载失败，点击重试");
                break;
            case NODATA:
                tvMessage.setText("暂无数据");
                break;
            case NODATA_ENABLE_CLICK:
                tvMessage.setText("暂无内容，点击加载");
                break;
            default:
                break;
        }
        // Only HIDE_LAYOUT hides the panel; every other value shows it.
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击显示中的空布局时调用listener
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        // A hidden panel is GONE and gets no touches, so the listener only runs while a message is
        // shown.
        setOnClickListener(listener);
    }
}
