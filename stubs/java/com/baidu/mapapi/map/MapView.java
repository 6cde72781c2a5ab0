// Stand-in for the Baidu map SDK map view (not served by any registry). Draws the map plainly: a
// background in the map type's colour with the tile grid, polylines, markers (their image, or a
// dot, with the title below) and the "my location" dot. A drag pans, a tap on a marker goes to the
// marker click listener, the zoom controls (+/-) zoom. The map opens on the location of the app's
// settings (see com.baidu.location.LocationSettings).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean zoomControls = true;
    private boolean scaleControl = true;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        LocationSettings settings = LocationSettings.get(context);
        LatLng start = settings.hasLocation ? new LatLng(settings.latitude, settings.longitude)
                : new LatLng(39.915, 116.404);
        map = new BaiduMap(this, start);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onSizeKnown();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = map.getMapType();
        canvas.drawColor(type == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(59, 74, 58)
                : type == BaiduMap.MAP_TYPE_NONE ? Color.WHITE : Color.rgb(242, 239, 233));
        if (destroyed) {
            return;
        }
        drawGrid(canvas, type);
        List<Overlay> overlays = map.sortedOverlays();
        for (Overlay overlay : overlays) {
            if (overlay.visible && overlay instanceof Polyline) {
                drawPolyline(canvas, (Polyline) overlay);
            }
        }
        for (Overlay overlay : overlays) {
            if (overlay.visible && overlay instanceof Marker) {
                drawMarker(canvas, (Marker) overlay);
            }
        }
        drawMyLocation(canvas);
        if (scaleControl) {
            drawScale(canvas);
        }
        if (zoomControls) {
            drawZoomControls(canvas);
        }
    }

    private void drawGrid(Canvas canvas, int type) {
        if (type == BaiduMap.MAP_TYPE_NONE) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(type == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(80, 96, 78) : Color.rgb(220, 216, 208));
        float tile = 256 * density;
        PointF origin = map.toScreen(map.getCenter());
        float startX = origin.x % tile;
        float startY = origin.y % tile;
        for (float x = startX; x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = startY; y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.color);
        paint.setStrokeWidth(line.width * density);
        PointF prev = null;
        for (LatLng point : line.points) {
            PointF p = map.toScreen(point);
            if (prev != null) {
                canvas.drawLine(prev.x, prev.y, p.x, p.y, paint);
            }
            prev = p;
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        PointF p = map.toScreen(marker.position);
        float bottom = p.y;
        Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getResources());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(230, 60, 50));
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            bottom = p.y + 8 * density;
        }
        if (marker.title != null && marker.title.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(marker.title, p.x, bottom + 14 * density, paint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        MyLocationData data = map.getLocationData();
        if (data == null) {
            return;
        }
        PointF p = map.toScreen(new LatLng(data.latitude, data.longitude));
        if (data.accuracy > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(60, 30, 120, 230));
            canvas.drawCircle(p.x, p.y, (float) (data.accuracy / map.metresPerPixel()), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(30, 120, 230));
        canvas.drawCircle(p.x, p.y, 6 * density, paint);
    }

    private void drawScale(Canvas canvas) {
        double metres = map.metresPerPixel() * 80 * density;
        String text = metres >= 1000 ? Math.round(metres / 100) / 10.0 + "公里" : Math.round(metres) + "米";
        float y = getHeight() - 12 * density;
        float x = 12 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(x, y, x + 80 * density, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, x, y - 4 * density, paint);
    }

    private RectF zoomInRect() {
        float size = 36 * density, margin = 12 * density;
        return new RectF(getWidth() - margin - size, getHeight() - margin - 2 * size, getWidth() - margin,
                getHeight() - margin - size);
    }

    private RectF zoomOutRect() {
        float size = 36 * density, margin = 12 * density;
        return new RectF(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin,
                getHeight() - margin);
    }

    private void drawZoomControls(Canvas canvas) {
        String[] labels = {"+", "-"};
        RectF[] rects = {zoomInRect(), zoomOutRect()};
        for (int i = 0; i < 2; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rects[i], paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.GRAY);
            canvas.drawRect(rects[i], paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(20 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(labels[i], rects[i].centerX(), rects[i].centerY() + 7 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > 8 * density) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(x, y);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float x, float y) {
        if (zoomControls && zoomInRect().contains(x, y)) {
            map.zoomBy(1);
            return;
        }
        if (zoomControls && zoomOutRect().contains(x, y)) {
            map.zoomBy(-1);
            return;
        }
        List<Overlay> overlays = map.sortedOverlays();
        // topmost marker first
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay.visible && overlay instanceof Marker && hit((Marker) overlay, x, y)) {
                if (map.clickMarker((Marker) overlay)) {
                    return;
                }
            }
        }
        performClick();
    }

    private boolean hit(Marker marker, float x, float y) {
        PointF p = map.toScreen(marker.position);
        Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getResources());
        if (bitmap != null) {
            return new RectF(p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), p.x + bitmap.getWidth() / 2f, p.y)
                    .contains(x, y);
        }
        return Math.hypot(x - p.x, y - p.y) <= 12 * density;
    }
}
