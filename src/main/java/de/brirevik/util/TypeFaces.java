package de.brirevik.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's icon font, loaded once from the assets.
 */
public class TypeFaces {

    private static final String ICON_FONT = "fonts/icon_font.ttf";

    private static Typeface typeface;

    public static Typeface get(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
        }
        return typeface;
    }
}
