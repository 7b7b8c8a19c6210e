package de.brirevik.config.model;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads the Strings of the configuration JSON. A value "@string/name" stands for the app's string
 * resource of that name; any other value is taken as it is.
 */
public class ResourceDeserializer implements JsonDeserializer<String> {

    private static final String STRING_PREFIX = "@string/";

    private final Context context;

    public ResourceDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext deserializationContext) {
        String value = json.getAsString();
        if (value.startsWith(STRING_PREFIX)) {
            int id = context.getResources().getIdentifier(value.substring(STRING_PREFIX.length()), "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return value;
    }
}
