package de.brirevik.data.model.staticcontent;

/**
 * Result of the last update check: a downloaded update waits to be installed, or the server has
 * a newer content version.
 */
public class UpdateConfig {

	public boolean downloadAvailable;
	public boolean updateAvailable;
}
