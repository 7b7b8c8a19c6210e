package de.brirevik.services.image;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Holds the one Picasso instance of the app, made on first use from the application context.
 */
public class PicassoHolder {

    private static Picasso instance;

    public static Picasso getInstance(Context context) {
        if (instance == null) {
            instance = Picasso.with(context.getApplicationContext());
        }
        return instance;
    }
}
