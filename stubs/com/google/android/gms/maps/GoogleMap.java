// Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services maps, play-services-maps,
// whose map never gets ready on a Robolectric device): a plain map in a FrameLayout, without tiles.
// It keeps its markers, polylines, camera, padding, style and listeners: markers are image views at
// their place on the map (their title is the content description), tapping one calls the marker click
// listener and, unless that returns true, shows its info window and centres the camera on it; tapping
// an info window calls the info window click listener; polylines are drawn under the markers. Camera
// moves (moveCamera, dragging, the zoom buttons) call the camera move and idle listeners; moveCamera
// calls them on the main thread after it returns. The map counts as loaded once its view is attached.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public interface InfoWindowAdapter {
        /** The whole info window for the marker, or null to ask getInfoContents. */
        View getInfoWindow(Marker marker);

        /** What goes inside the default window frame, or null for the default window. */
        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; false lets the map show the info window and centre on it. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final float LINE_WIDTH_PX = 10f;

    private final Context context;
    private final boolean liteMode;
    private final FrameLayout view;
    private final View lines;
    private final FrameLayout markerLayer;
    private final FrameLayout infoLayer;
    private final LinearLayout zoomButtons;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings(this::showZoomButtons);
    private final Map<Marker, ImageView> markers = new IdentityHashMap<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Marker.Owner owner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (markers.containsKey(marker)) {
                drawMarker(marker);
                if (infoWindowMarker == marker) placeInfoWindow();
            }
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            ImageView icon = markers.remove(marker);
            if (icon != null) markerLayer.removeView(icon);
            if (infoWindowMarker == marker) hideInfoWindow();
        }

        @Override
        public void onShowInfoWindow(Marker marker) {
            if (markers.containsKey(marker)) showInfoWindow(marker);
        }
    };

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    GoogleMap(Context context, boolean liteMode) {
        this.context = context;
        this.liteMode = liteMode;
        view = new FrameLayout(context);
        view.setBackgroundColor(0xffe8e6df);
        lines = new Lines(context);
        view.addView(lines, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        markerLayer = new FrameLayout(context);
        view.addView(markerLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        infoLayer = new FrameLayout(context);
        view.addView(infoLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        zoomButtons = new LinearLayout(context);
        zoomButtons.setOrientation(LinearLayout.VERTICAL);
        zoomButtons.addView(zoomButton("+", 1));
        zoomButtons.addView(zoomButton("-", -1));
        FrameLayout.LayoutParams corner = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        view.addView(zoomButtons, corner);
        showZoomButtons();
        if (!liteMode) view.setOnTouchListener((v, event) -> onTouch(event));
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) placeAll();
        });
    }

    View getView() {
        return view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Kept; the plain map has no traffic to show. */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Kept; the plain map draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission is checked here, while Play services throws SecurityException when this is
        // enabled without a location permission.
        myLocationEnabled = enabled;
    }

    /** Kept; the plain map draws no styled tiles. */
    public void setMapStyle(MapStyleOptions style) {
        mapStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Called once, on the main thread, when the map's view is attached (at once if it is already). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }

    /** Space kept free at the map's edges; the camera's target sits in the middle of the rest. */
    public void setPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        // The zoom buttons keep to the view's corner here, while Play services moves its map
        // controls inside the padding.
        placeAll();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Before the view is laid out the map is taken to fill the screen.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(camera, metrics.density, width, height, padLeft, padTop, padRight, padBottom);
    }

    public void moveCamera(CameraUpdate update) {
        // Play services throws when this is called off the main thread; this stub does not check,
        // though it moves views.
        camera = update.move.from(getProjection());
        placeAll();
        mainHandler.post(this::cameraMoved);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, owner);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setOnClickListener(v -> markerTapped(marker));
        markers.put(marker, icon);
        markerLayer.addView(icon);
        drawMarker(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, removed -> {
            polylines.remove(removed);
            lines.invalidate();
        });
        polylines.add(polyline);
        lines.invalidate();
        return polyline;
    }

    private void drawMarker(Marker marker) {
        ImageView icon = markers.get(marker);
        Bitmap bitmap = (marker.getIcon() != null ? marker.getIcon()
                : BitmapDescriptorFactory.defaultMarker(0f)).toBitmap(context);
        icon.setImageBitmap(bitmap);
        icon.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        icon.setAlpha(marker.getAlpha());
        icon.setContentDescription(marker.getTitle());
        placeMarker(marker, icon, getProjection());
    }

    /** The icon's bottom middle stands on the marker's position. */
    private void placeMarker(Marker marker, ImageView icon, Projection projection) {
        PointF point = projection.toScreen(marker.getPosition());
        ViewGroup.LayoutParams size = icon.getLayoutParams();
        icon.setTranslationX(point.x - size.width / 2f);
        icon.setTranslationY(point.y - size.height);
    }

    private void placeAll() {
        Projection projection = getProjection();
        for (Map.Entry<Marker, ImageView> entry : markers.entrySet()) {
            placeMarker(entry.getKey(), entry.getValue(), projection);
        }
        placeInfoWindow();
        lines.invalidate();
    }

    private void markerTapped(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled && markers.containsKey(marker)) {
            showInfoWindow(marker);
            camera = new CameraPosition(marker.getPosition(), camera.zoom);
            placeAll();
            cameraMoved();
        }
    }

    /** The adapter's window, else its contents in the default frame, else the title in it (none without a title). */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(marker.getTitle());
                title.setTextColor(Color.BLACK);
                contents = title;
            }
            if (contents == null) return;
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.WHITE);
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(contents);
            window = frame;
        }
        // The window stays a live view here, so views inside it can take their own clicks and
        // change later; Play services shows a picture of the view taken when the window opens, and
        // only the whole window takes clicks.
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        infoWindowMarker = marker;
        infoWindow = window;
        infoLayer.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private void hideInfoWindow() {
        infoLayer.removeAllViews();
        infoWindowMarker = null;
        infoWindow = null;
    }

    /** Centred above the marker's icon. */
    private void placeInfoWindow() {
        if (infoWindowMarker == null) return;
        Projection projection = getProjection();
        infoWindow.measure(
                View.MeasureSpec.makeMeasureSpec(projection.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(projection.height, View.MeasureSpec.AT_MOST));
        PointF point = projection.toScreen(infoWindowMarker.getPosition());
        int iconHeight = markers.get(infoWindowMarker).getLayoutParams().height;
        infoWindow.setTranslationX(point.x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(point.y - iconHeight - infoWindow.getMeasuredHeight());
    }

    private void cameraMoved() {
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    private Button zoomButton(String label, int step) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(v -> {
            camera = new CameraPosition(camera.target, clampZoom(camera.zoom + step));
            placeAll();
            cameraMoved();
        });
        return button;
    }

    private void showZoomButtons() {
        zoomButtons.setVisibility(uiSettings.isZoomControlsEnabled() && !liteMode ? View.VISIBLE : View.GONE);
    }

    /** Dragging moves the camera; a tap on the bare map closes the info window. */
    private boolean onTouch(MotionEvent event) {
        // Only one finger is followed here: pinches, double taps and other many-finger gestures,
        // which Play services turns into zoom, bearing and tilt changes, do nothing, and
        // UiSettings is read only for the zoom buttons.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    Projection projection = getProjection();
                    PointF middle = projection.toScreen(camera.target);
                    LatLng target = projection.fromScreen(
                            middle.x + lastX - event.getX(), middle.y + lastY - event.getY());
                    camera = new CameraPosition(target, camera.zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                    placeAll();
                    if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
                } else {
                    hideInfoWindow();
                }
                return true;
            default:
                return false;
        }
    }

    /** The polylines, as straight lines between their points on the screen. */
    private final class Lines extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Lines(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            // Every polyline is drawn 10 px wide here; Play services draws each at its own width,
            // 10 px unless set.
            paint.setStrokeWidth(LINE_WIDTH_PX);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = getProjection();
            for (Polyline polyline : polylines) {
                Path path = new Path();
                List<LatLng> points = polyline.getPoints();
                for (int i = 0; i < points.size(); i++) {
                    PointF point = projection.toScreen(points.get(i));
                    if (i == 0) path.moveTo(point.x, point.y);
                    else path.lineTo(point.x, point.y);
                }
                paint.setColor(polyline.getColor());
                canvas.drawPath(path, paint);
            }
        }
    }
}
