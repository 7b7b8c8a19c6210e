/*
 * Holds the ad server settings for the banner and the interstitial.
 */
package de.brirevik.smartad;

public class SmartAdConfiguration {
	public SmartAdConfig bannerConfig;
	public SmartAdConfig interstitialConfig;
}
