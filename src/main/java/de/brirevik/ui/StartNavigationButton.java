package de.brirevik.ui;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import de.brirevik.analytics.TrackType;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.hm.R;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.StringUtils;
import de.brirevik.util.venuestate.VenueStateManager;

/**
 * Names the booth to go to and, when the user is at the venue with a known position, the walking
 * time from there. Hidden without a booth.
 */
public class StartNavigationButton extends TextView {

    public StartNavigationButton(Context context) {
        super(context);
        init();
    }

    public StartNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StartNavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        setColor(getResources().getColor(R.color.identity));
        setVisibility(GONE);
    }

    /**
     * @param type the kind and id of the item the booth belongs to; the text does not depend on it
     */
    public void setTarget(PoiAreaMapping target, TrackType type) {
        if (target == null) {
            setVisibility(GONE);
            return;
        }
        String name = target.getBoothFullName();
        Location location = VenueStateManager.instance(getContext()).getCurrentLocation();
        if (location != null && VenueStateManager.isAtVenue(getContext())) {
            double seconds = CommonUtil.getWalkingDuration(location, new float[]{target.x, target.y}, getContext());
            String minutes = String.valueOf((long) Math.ceil(seconds / 60));
            setText(StringUtils.expand(getContext().getString(R.string.map_navigation_walking_time), name, minutes));
        } else {
            setText(StringUtils.expand(getContext().getString(R.string.map_navigation_target), name));
        }
        setVisibility(VISIBLE);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
