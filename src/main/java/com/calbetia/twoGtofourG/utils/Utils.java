/*
 * Static helpers; getTypeFace loads a fresh Typeface from the font asset path in AppConfig each
 * time it is called.
 */
package com.calbetia.twoGtofourG.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Utils {
    public static String TAG = Utils.class.getSimpleName();

    public static Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), AppConfig.FONT_NAME);
    }
}
