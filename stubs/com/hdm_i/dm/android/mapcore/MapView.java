// Stand-in for the map SDK's renderer (com.hdm_i.dm.android.mapcore): draws the halls of the map data as plain shapes under a linear camera; not the maker's renderer.
package com.hdm_i.dm.android.mapcore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws the floor plan of the map data (table map_info: the map's extent and level height; table
 * halls) and the map objects it is given, seen by a camera: its centre in map coordinates, its
 * distance (the width of map the view shows) and the 3D flag. Map coordinates grow to the east (x)
 * and to the north (y). The projection to view pixels is linear; in 3D the ground is seen at a
 * slant and heights (z) lift a point up the screen.
 */
public class MapView extends View {

    public interface Listener {
        void onMapLoaded(MapView view);

        void onObjectTap(MapView view, long geoId);

        void onCameraChanged(MapView view);
    }

    /** In 3D, north-south distances on the ground shrink to this share. */
    private static final float TILT_3D = 0.6f;
    /** Thickness of the hall floors drawn in 3D, in map units. */
    private static final float FLOOR_THICKNESS = 6f;
    /** Side of a map object's square, in map units. */
    private static final float OBJECT_SIZE = 8f;
    /** The camera comes no closer than this distance. */
    private static final float MIN_DISTANCE = 10f;

    private static final int COLOR_GROUND = 0xFFD5DFCF;
    private static final int COLOR_HALL = 0xFFF7F7F7;
    private static final int COLOR_HALL_EDGE = 0xFF95A5A6;
    private static final int COLOR_HALL_SIDE = 0xFFB0BEC5;
    private static final int COLOR_HALL_NAME = 0xFF34495E;
    private static final int COLOR_OBJECT = 0xFFD6DEE3;
    private static final int COLOR_OBJECT_EDGE = 0xFF7F8C8D;
    private static final int COLOR_HIGHLIGHT = 0xFFF39C12;
    private static final int COLOR_POINT = 0xFF1565C0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;

    private Listener listener;

    /** The map's extent: left/top are the smallest x/y, right/bottom the largest. */
    private RectF bounds;
    private float levelHeight;
    private final List<RectF> halls = new ArrayList<>();
    private final List<String> hallNames = new ArrayList<>();
    private final List<Float> hallHeights = new ArrayList<>();

    private long[] objectIds = new long[0];
    private float[] objectX = new float[0];
    private float[] objectY = new float[0];
    private float[] objectZ = new float[0];
    private final Set<Long> highlighted = new HashSet<>();
    private final Map<Long, float[]> points = new LinkedHashMap<>();
    private float[] spotLight;
    private int spotLightColor;

    private float cameraX;
    private float cameraY;
    private float distance = MIN_DISTANCE;
    private boolean mode3D;

    private boolean interactive;
    private boolean panEnabled;
    private boolean pinchEnabled;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setCamera(cameraX, cameraY, distance / detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the map data on the first call and looks at the whole map. The end of loading is
     * reported to the listener afterwards, on every call.
     */
    public void load(File mapData) {
        if (bounds == null) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(mapData.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                Cursor info = db.rawQuery("SELECT min_x, min_y, width, height, level_height FROM map_info", null);
                info.moveToFirst();
                bounds = new RectF(info.getFloat(0), info.getFloat(1), info.getFloat(0) + info.getFloat(2), info.getFloat(1) + info.getFloat(3));
                levelHeight = info.getFloat(4);
                info.close();

                Cursor hall = db.rawQuery("SELECT name, floor, x, y, width, height FROM halls ORDER BY floor, _id", null);
                while (hall.moveToNext()) {
                    hallNames.add(hall.getString(0));
                    hallHeights.add(hall.getInt(1) * levelHeight);
                    halls.add(new RectF(hall.getFloat(2), hall.getFloat(3), hall.getFloat(2) + hall.getFloat(4), hall.getFloat(3) + hall.getFloat(5)));
                }
                hall.close();
            } finally {
                db.close();
            }
            cameraX = bounds.centerX();
            cameraY = bounds.centerY();
            distance = bounds.width();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapLoaded(MapView.this);
                }
            }
        });
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    public float getLevelHeight() {
        return levelHeight;
    }

    /**
     * The objects a tap can hit, drawn as small squares: ids[i] lies at x[i], y[i], height z[i].
     */
    public void setObjects(long[] ids, float[] x, float[] y, float[] z) {
        objectIds = ids;
        objectX = x;
        objectY = y;
        objectZ = z;
        invalidate();
    }

    public void setHighlighted(long geoId, boolean on) {
        if (on) {
            highlighted.add(geoId);
        } else {
            highlighted.remove(geoId);
        }
        invalidate();
    }

    /**
     * @param coordinates x, y, z of each point, one after the other
     */
    public void addPoints(long id, float[] coordinates) {
        points.put(id, coordinates);
        invalidate();
    }

    public void removePoints(long id) {
        points.remove(id);
        invalidate();
    }

    /**
     * @param radius in map units
     */
    public void setSpotLight(float x, float y, float radius, int color) {
        spotLight = new float[]{x, y, radius};
        spotLightColor = color;
        invalidate();
    }

    public void clearSpotLight() {
        spotLight = null;
        invalidate();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setGestures(boolean pan, boolean pinch) {
        panEnabled = pan;
        pinchEnabled = pinch;
    }

    public void setCamera(float x, float y, float distance) {
        cameraX = x;
        cameraY = y;
        this.distance = Math.max(distance, MIN_DISTANCE);
        cameraChanged();
    }

    public float getCameraDistance() {
        return distance;
    }

    public void set3D(boolean on) {
        mode3D = on;
        cameraChanged();
    }

    public MapViewState getState() {
        return new MapViewState(cameraX, cameraY, distance, mode3D);
    }

    public void setState(MapViewState state) {
        cameraX = state.x;
        cameraY = state.y;
        distance = state.distance;
        mode3D = state.mode3D;
        cameraChanged();
    }

    /**
     * @return the view pixel x, y of the map point, and its z
     */
    public float[] project(float x, float y, float z) {
        float scale = getWidth() / distance;
        float tilt = mode3D ? TILT_3D : 1f;
        float lift = mode3D ? z * scale : 0f;
        return new float[]{getWidth() / 2f + (x - cameraX) * scale, getHeight() / 2f - (y - cameraY) * scale * tilt - lift, z};
    }

    private void cameraChanged() {
        invalidate();
        if (listener != null) {
            listener.onCameraChanged(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cameraChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_GROUND);
        canvas.drawRect(toScreen(bounds, 0), paint);

        paint.setTextSize(12 * density);
        for (int i = 0; i < halls.size(); i++) {
            RectF hall = toScreen(halls.get(i), hallHeights.get(i));
            if (mode3D) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(COLOR_HALL_SIDE);
                canvas.drawRect(hall.left, hall.bottom, hall.right, hall.bottom + FLOOR_THICKNESS * getWidth() / distance, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_HALL);
            canvas.drawRect(hall, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(COLOR_HALL_EDGE);
            canvas.drawRect(hall, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_HALL_NAME);
            canvas.drawText(hallNames.get(i), hall.left + 4 * density, hall.top + 16 * density, paint);
        }

        if (spotLight != null) {
            float[] centre = project(spotLight[0], spotLight[1], 0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(spotLightColor);
            canvas.drawCircle(centre[0], centre[1], spotLight[2] * getWidth() / distance, paint);
        }

        for (int i = 0; i < objectIds.length; i++) {
            float half = OBJECT_SIZE / 2;
            RectF object = toScreen(new RectF(objectX[i] - half, objectY[i] - half, objectX[i] + half, objectY[i] + half), objectZ[i]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(highlighted.contains(objectIds[i]) ? COLOR_HIGHLIGHT : COLOR_OBJECT);
            canvas.drawRect(object, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_OBJECT_EDGE);
            canvas.drawRect(object, paint);
        }

        for (float[] coordinates : points.values()) {
            for (int i = 0; i + 2 < coordinates.length; i += 3) {
                float[] point = project(coordinates[i], coordinates[i + 1], coordinates[i + 2]);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(COLOR_POINT);
                canvas.drawCircle(point[0], point[1], 6 * density, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(point[0], point[1], 6 * density, paint);
            }
        }
    }

    /**
     * The screen rectangle of a map area at height z (its north edge is its top on screen).
     */
    private RectF toScreen(RectF area, float z) {
        float[] southWest = project(area.left, area.top, z);
        float[] northEast = project(area.right, area.bottom, z);
        return new RectF(southWest[0], northEast[1], northEast[0], southWest[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        if (pinchEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop || scaleDetector.isInProgress()) {
                    dragged = true;
                }
                if (dragged && panEnabled && !scaleDetector.isInProgress()) {
                    float scale = getWidth() / distance;
                    float tilt = mode3D ? TILT_3D : 1f;
                    setCamera(cameraX - (event.getX() - lastX) / scale, cameraY + (event.getY() - lastY) / (scale * tilt), distance);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    tap(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    /**
     * Hands the object nearest to the tap (within 24 dp) to the listener.
     */
    private void tap(float x, float y) {
        float nearest = (24 * density) * (24 * density);
        int hit = -1;
        for (int i = 0; i < objectIds.length; i++) {
            float[] p = project(objectX[i], objectY[i], objectZ[i]);
            float d = (p[0] - x) * (p[0] - x) + (p[1] - y) * (p[1] - y);
            if (d <= nearest) {
                nearest = d;
                hit = i;
            }
        }
        if (hit != -1 && listener != null) {
            listener.onObjectTap(this, objectIds[hit]);
        }
    }
}
