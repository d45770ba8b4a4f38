/*
 * Shows a banner ad row. Each onBind makes the progress bar visible, installs a fresh AdListener
 * on the bound AdView, then starts a new ad request. The listener hides the progress bar once the
 * request ends, whether the ad loaded or failed. The impression and left-application callbacks
 * only log.
 */
package brabevel.social.ui.support_recycler_items.holder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.Logger;

public class AdBannerVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.adView)
    AdView adView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public AdBannerVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        // onAdLoaded and onAdFailedToLoad hide the spinner again.
        progressBar.setVisibility(View.VISIBLE);
        // setAdListener replaces any listener left from an earlier bind, so only one listener is
        // active on the view at a time.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                progressBar.setVisibility(View.GONE);
                Logger.e("AdBannerVH","onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load must hide the spinner too, or the row would keep spinning with no
                // ad; the error code goes to the log.
                progressBar.setVisibility(View.GONE);
                Logger.e("AdBannerVH","onAdFailedToLoad " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                super.onAdLeftApplication();
                Logger.e("AdBannerVH","onAdLeftApplication");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.e("AdBannerVH","onAdImpression");
            }
        });
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Every bind sends a new default request, so rebinding a recycled row loads another ad.
        adView.loadAd(adRequest);
    }
}
