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

    /**
     * A point in map coordinates (x, y and the height z) or, once projected, in view pixels.
     * MapManager.projectionPoints writes the projection back into the same objects.
     */
    public static class Vec3 {

        private float x;
        private float y;
        private float z;

        public Vec3(float x, float y, float z) {
            set(x, y, z);
        }

        void set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }
    }

    /**
     * Told when a map view handed out by MapManager has loaded; that is after the view is handed
     * out, and again each time it is handed out.
     */
    public interface MapLoadListener {
        void onFinishLoad();
    }

    public static class SimpleMapLoadListener implements MapLoadListener {

        @Override
        public void onFinishLoad() {
        }
    }

    /**
     * Told the geo id of the map object the user tapped.
     */
    public interface MapTapListener {
        void onMapObjectTap(long geoId);
    }

    /**
     * Highlights the tapped object. After release() taps are no longer passed on.
     */
    public static class SimpleMapTapListener implements MapTapListener {

        private MapManager mapManager;

        public SimpleMapTapListener(MapManager mapManager) {
            this.mapManager = mapManager;
        }

        @Override
        public final void onMapObjectTap(long geoId) {
            if (mapManager != null) {
                onGeoIdTap(geoId);
            }
        }

        protected void onGeoIdTap(long geoId) {
            mapManager.setObjectHighlighted(geoId, true);
        }

        public void release() {
            mapManager = null;
        }
    }

    /**
     * Told after every change of the camera (and of the view's size), when projected positions
     * change.
     */
    public interface CameraListener {
        void onCameraChanged();
    }
}
