package de.brirevik.smartad;

/**
 * Placement of one ad format on the ad server.
 */
public class SmartAdConfig {
	public int siteID;
	public String pageID;
	public int formatID;
	public boolean master;
}
