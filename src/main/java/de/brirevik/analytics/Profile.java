package de.brirevik.analytics;

/**
 * The "analytics" configuration: the tracker that receives the hits.
 */
public class Profile {

    public String trackingId;
}
