// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services maps, play-services-maps):
// the map's own controls. With zoom controls enabled the map shows a + and a - button.
package com.google.android.gms.maps;

public final class UiSettings {
    private final Runnable onChange;
    private boolean zoomControlsEnabled;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }
}
