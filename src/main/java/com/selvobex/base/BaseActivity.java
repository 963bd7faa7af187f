/*
 * Base for every screen. It registers each activity with ActivityCollector for its lifetime, shows
 * short toasts, and shares a Spoken through ACTION_SEND intents sent straight to one target app.
 * QQ and QQ Zone get text only. WeChat can also get a picture: the caller downloads it with
 * getWebBitmap, receives it on its own Handler, then passes it to shareToWechat. Every share ends
 * in startShare, which turns a missing target app into a toast.
 */
package com.selvobex.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selvobex.bean.Spoken;
import com.selvobex.tools.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 所有界面的基类：登记到ActivityCollector，提供提示和分享到QQ、微信的方法。
 * 分享用系统的分享Intent直接发给对应的应用，不依赖腾讯SDK。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The tag is the runtime subclass name, so log lines show which screen wrote them.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, and removal in onDestroy keeps the collector's list
        // to live activities.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Every subclass has to implement this; nothing shown here calls it.
     */
    protected abstract void handleThemeChange();

    public void showToastMsgShort(String msg) {
        ToastUtils.singleTanceToast(getApplicationContext(), msg);
    }

    /**
     * 分享给QQ好友
     */
    public void shareToQQ(Spoken spoken) {
        // The intent is limited to the QQ package, so no app chooser appears.
        shareTextTo(spoken, "com.tencent.mobileqq", "请先安装QQ");
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQzone(Spoken spoken) {
        shareTextTo(spoken, "com.qzone", "请先安装QQ空间");
    }

    /**
     * 微信是否已安装
     */
    public boolean isWebchatAvaliable() {
        try {
            // The lookup throws NameNotFoundException when the package is not installed, and that
            // becomes false.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在子线程下载手语图片，下载完成后发给handler：obj为Bitmap（失败时为null），arg2为type
     */
    public void getWebBitmap(final Spoken spoken, final int type, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // bitmap stays null after an IOException, and decodeStream also returns null for
                // data it cannot decode, so the handler must check for null.
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(spoken.getImgPath()).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "getWebBitmap: " + spoken.getImgPath(), e);
                }
                // The message is handled on the Handler's thread, so the receiver can update views
                // there; arg2 carries type so that one handler can tell requests apart.
                Message msg = handler.obtainMessage();
                msg.obj = bitmap;
                msg.arg2 = type;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 分享到微信：timeline为false时发给好友，为true时发到朋友圈；没有图片时只分享文字
     */
    public void shareToWechat(Spoken spoken, boolean timeline, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Naming the activity picks WeChat's timeline screen or its chat share screen directly,
        // without a chooser.
        intent.setClassName("com.tencent.mm", timeline
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText(spoken));
        if (bitmap != null) {
            try {
                // 图片先写入缓存目录，再通过FileProvider授权微信读取
                File dir = new File(getCacheDir(), "share");
                // The result of mkdirs is not checked; if the folder is missing, opening the file
                // throws and is caught below.
                dir.mkdirs();
                // The file name is fixed, so each share overwrites the last picture.
                File file = new File(dir, "sign.png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The type changes to image only after the file is written; if writing fails, the
                // intent stays a plain text share.
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                // Without this grant, WeChat could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IOException e) {
                Log.e(TAG, "shareToWechat: ", e);
            }
        }
        startShare(intent, "请先安装微信");
    }

    private void shareTextTo(Spoken spoken, String packageName, String missing) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText(spoken));
        startShare(intent, missing);
    }

    private String shareText(Spoken spoken) {
        // Title, description and picture URL go on separate lines; a null field appears as the
        // text null.
        return spoken.getTitle() + "\n" + spoken.getDescription() + "\n" + spoken.getImgPath();
    }

    private void startShare(Intent intent, String missing) {
        try {
            // ActivityNotFoundException is raised when no installed activity matches the package
            // or class, which is how a missing app is detected.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastMsgShort(missing);
        }
    }
}
