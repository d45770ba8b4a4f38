// Stand-in for com.google.android.gms.maps.SupportMapFragment: a fragment showing a placeholder map (maps are served only for AndroidX).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one GoogleMap for its lifetime and shows it in a placeholder view. getMapAsync answers
 * later on the main thread, and only once the view exists, so callbacks may measure getView().
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mMap.mView = new MapPlaceholderView(inflater.getContext(), mMap);
        return mMap.mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPendingCallbacks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.mView = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mPendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPendingCallbacks();
        }
    }

    private void deliverPendingCallbacks() {
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            mHandler.post(() -> callback.onMapReady(mMap));
        }
        mPendingCallbacks.clear();
    }
}
