package com.base.baiyang.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The app's fonts by id, loaded once from the assets: 1 is the font of prices and figures.
 * Id 0 and unknown ids have none (null).
 */
public class TypefaceApplication {

    private static final String[] FONTS = {null, "fonts/number.ttf"};
    private static TypefaceApplication instance;

    private final Context context;
    private final SparseArray<Typeface> loaded = new SparseArray<>();

    private TypefaceApplication(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TypefaceApplication getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceApplication(context);
        }
        return instance;
    }

    public synchronized Typeface get(int id) {
        if (id <= 0 || id >= FONTS.length) {
            return null;
        }
        Typeface typeface = loaded.get(id);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONTS[id]);
            loaded.put(id, typeface);
        }
        return typeface;
    }
}
