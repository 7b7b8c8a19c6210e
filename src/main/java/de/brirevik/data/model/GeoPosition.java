package de.brirevik.data.model;

/**
 * A point on the map: the booth's geo id (0 if none) and its coordinates.
 */
public class GeoPosition {

	public long geo_id;
	public float x;
	public float y;
	public int floor;

	public GeoPosition(long geo_id, float x, float y) {
		this.geo_id = geo_id;
		this.x = x;
		this.y = y;
	}
}
