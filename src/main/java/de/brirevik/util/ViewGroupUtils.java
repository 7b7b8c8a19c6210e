package de.brirevik.util;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills text views of the detail screens and hides those that would stay empty.
 */
public class ViewGroupUtils {

    /**
     * Shows text (trimmed) in view, or hides view with hiddenVisibility (GONE or INVISIBLE) when
     * the text is empty or blank.
     *
     * @return true if the view shows the text
     */
    public static boolean setTextWithVisibility(TextView view, String text, int hiddenVisibility) {
        String trimmed = text == null ? "" : text.trim();
        view.setText(trimmed);
        view.setVisibility(trimmed.isEmpty() ? hiddenVisibility : View.VISIBLE);
        return !trimmed.isEmpty();
    }

    /**
     * Like {@link #setTextWithVisibility}, and also puts the text into the view's tag (e.g. the
     * url a click opens).
     */
    public static boolean setTagWithVisibility(TextView view, String text, int hiddenVisibility) {
        boolean shown = setTextWithVisibility(view, text, hiddenVisibility);
        view.setTag(shown ? text.trim() : null);
        return shown;
    }

    /**
     * Shows the non-empty parts joined by a blank as HTML, e.g. street and number; hides the view
     * (GONE) when there is none.
     *
     * @return true if the view is shown
     */
    public static boolean setHTML(TextView view, String[] parts) {
        return setHTML(view, join(" ", parts));
    }

    public static boolean setHTML(TextView view, String html) {
        if (StringUtils.isEmpty(html) || html.trim().isEmpty()) {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setText(Html.fromHtml(html.trim()));
        view.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Shows the non-empty names joined by a blank, e.g. salutation, first and last name.
     */
    public static void setNameToView(TextView view, String... names) {
        setNameToView(" ", view, names);
    }

    /**
     * Shows the non-empty names joined by separator; hides the view (GONE) when there is none.
     */
    public static void setNameToView(String separator, TextView view, String... names) {
        String text = join(separator, names);
        view.setText(text);
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String join(String separator, String[] parts) {
        List<String> present = new ArrayList<String>();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part) && !part.trim().isEmpty()) {
                present.add(part.trim());
            }
        }
        return TextUtils.join(separator, present);
    }
}
