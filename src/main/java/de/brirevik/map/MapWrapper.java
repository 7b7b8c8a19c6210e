package de.brirevik.map;

/**
 * Types shared by the map screens and the map renderer.
 */
public class MapWrapper {

    /**
     * A point of a route in map coordinates.
     */
    public static class RoutePoint {

        private final float x;
        private final float y;

        public RoutePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
