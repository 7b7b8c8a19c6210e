package de.brirevik.router;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.Objects;

/**
 * Asks the Router to open a url. Posted on the default EventBus.
 * Two events are equal when their URIs and the contents of their arguments are equal; the caller
 * does not count. The Router tags the fragments it opens by this hash.
 */
public class RouterEvent {

    private final Uri uri;

    private final Bundle arguments;

    private final Fragment caller;

    public RouterEvent(String url) {
        this(url, null, null);
    }

    public RouterEvent(Uri uri) {
        this(uri, null, null);
    }

    public RouterEvent(String url, Bundle arguments) {
        this(url, null, arguments);
    }

    /**
     * @param caller the fragment that gets the result of a dialog route
     */
    public RouterEvent(String url, Fragment caller, Bundle arguments) {
        this(Uri.parse(url), caller, arguments);
    }

    private RouterEvent(Uri uri, Fragment caller, Bundle arguments) {
        this.uri = uri;
        this.caller = caller;
        this.arguments = arguments;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Fragment getCaller() {
        return caller;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouterEvent)) {
            return false;
        }
        RouterEvent other = (RouterEvent) o;
        return Objects.equals(uri, other.uri) && argumentsEqual(arguments, other.arguments);
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                result += key.hashCode() ^ Arrays.deepHashCode(new Object[]{arguments.get(key)});
            }
        }
        return result;
    }

    private static boolean argumentsEqual(Bundle a, Bundle b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!Arrays.deepEquals(new Object[]{a.get(key)}, new Object[]{b.get(key)})) {
                return false;
            }
        }
        return true;
    }
}
