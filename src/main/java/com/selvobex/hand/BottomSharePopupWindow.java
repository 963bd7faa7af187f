/*
 * Builds a full-width share popup from a layout with four share targets and a cancel button. The
 * four targets all get the one click listener the caller passes in, while cancel only dismisses
 * the popup. The constructor only sets the popup up, so the caller must still show it.
 */
package com.selvobex.hand;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class BottomSharePopupWindow extends PopupWindow {

    public Button btnCancel;
    public ImageView btnQQ;
    public ImageView btnQzone;
    public ImageView btnWechat;
    public ImageView btnWechatRecyle;
    private View mView;

    public BottomSharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.popupwindow_bottom_share, null);
        btnQQ = mView.findViewById(R.id.btn_qq);
        btnQzone = mView.findViewById(R.id.btn_qq_zone);
        btnWechat = mView.findViewById(R.id.btn_wechat_friend);
        btnWechatRecyle = mView.findViewById(R.id.btn_wechat_recyle);
        btnCancel = mView.findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One listener serves all four targets; it receives the clicked view, which is how it can
        // tell them apart.
        btnQQ.setOnClickListener(itemsOnClick);
        btnQzone.setOnClickListener(itemsOnClick);
        btnWechat.setOnClickListener(itemsOnClick);
        btnWechatRecyle.setOnClickListener(itemsOnClick);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Alpha 0xb0 over black gives a translucent dark backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

}
