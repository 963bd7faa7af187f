/*
 * Wraps three Android resource and view calls so callers get the themed or newer API where the
 * running SDK has it, and the older call otherwise.
 */
package com.selvobex.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;

/*******************************
 * ResourceUtil:
 * Description: 获取资源工具类
 ******************************/

public class ResourceUtil {
    public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
        // getDrawable(int, Theme) exists from API 21, but this branch also sends API 21 itself to
        // the old call, which ignores the theme.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId, theme);
        }
    }

    @ColorInt
    public static int getColor(Context context, int id, Resources.Theme theme) {
        // getColor(int, Theme) exists from API 23; on 23 and below the theme argument is ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id);
        } else {
            return context.getResources().getColor(id, theme);
        }
    }

    public static void setViewBackGround(View view, Drawable mVideoThumb) {

        // setBackground was added in API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(mVideoThumb);
        } else {
            view.setBackground(mVideoThumb);
        }
    }
}
