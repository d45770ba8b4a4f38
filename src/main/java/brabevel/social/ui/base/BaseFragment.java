package brabevel.social.ui.base;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the home tabs. onCreateView inflates contentViewId(), binds the fragment's generated
 * *_ViewBinding and then calls setDataToFragmentViews(), so the views and whatever it sets up
 * exist before onViewCreated, where the first tab loads its data.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    @LayoutRes
    protected abstract int contentViewId();

    protected abstract void setDataToFragmentViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(contentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setDataToFragmentViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The hosting screen, or null while the fragment is not attached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void initCollapsibleKeyboard(View view) {
        getBaseActivity().initCollapsibleKeyboard(view);
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager =
                (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
