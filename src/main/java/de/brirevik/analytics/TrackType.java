package de.brirevik.analytics;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a tracked item is: its type key (e.g. "exhibitor/", "event/", "speaker/", "map/"), its id
 * and, for links on detail screens, the kind of link (AnalyticsHelper.COMPANY_PROFILE, PARTNER_VIEW,
 * CO_EXHIBITOR, ALL_EVENTS, BLOCK_EVENTS).
 */
public class TrackType implements Serializable {

    public String type;

    public String id;

    public int linkType;

    public TrackType(String type) {
        this.type = type;
    }

    /**
     * The id is made of the given parts separated by blanks, e.g. a speaker's first and last name.
     */
    public TrackType(String type, String[] ids) {
        this.type = type;
        this.id = TextUtils.join(" ", ids);
    }

    public TrackType(String type, long id) {
        this.type = type;
        this.id = String.valueOf(id);
    }

    public TrackType(String type, long id, int linkType) {
        this(type, id);
        this.linkType = linkType;
    }

    public TrackType(TrackType trackType, int linkType) {
        this.type = trackType.type;
        this.id = trackType.id;
        this.linkType = linkType;
    }
}
