// Stand-in for com.google.android.gms.maps.OnMapReadyCallback: hears that the map can be used (maps are served only for AndroidX).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
