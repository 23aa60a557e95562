// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play services maps,
// play-services-maps): an androidx Fragment whose view is the plain map's FrameLayout. getMapAsync
// hands the map on the main thread once the fragment's view is created (at once if it is already);
// each new view of the fragment is a new map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private static final String LITE_MODE = "liteMode";

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;
    private boolean viewCreated;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(LITE_MODE, options.isLiteMode());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        map = new GoogleMap(inflater.getContext(), arguments != null && arguments.getBoolean(LITE_MODE));
        return map.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        for (OnMapReadyCallback callback : waiting) {
            hand(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (viewCreated) {
            hand(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void hand(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        mainHandler.post(() -> callback.onMapReady(ready));
    }
}
