/*
 * Shows a user's picture inside a ring of colored arcs. A DrawPartCircleView child draws the ring,
 * and an ImageView on top shows either the photo or, when there is no photo URL, a round initials
 * badge. display stores a CircleViewModel and its radius, then redraws both from them. Tapping
 * opens the profile screen unless the shown id is the cached profile's own id.
 */
package brabevel.social.widgets.circular_border;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import brabevel.social.R;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.CircleViewModel;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.Logger;
import brabevel.social.utils.TextDrawable;

public class CircularBorderedImageView extends RelativeLayout {

    private ImageView ivUserImage;
    private DrawPartCircleView mDrawPartCircleView;

    /**
     * Read from the StrokeWidth attribute in the three-argument constructor; the one-argument
     * constructor leaves it at 0.
     */
    private int mStrokeWidth;

    private RelativeLayout.LayoutParams mParams;

    private CircleViewModel mLastCircleViewModel;

    /**
     * Image size in pixels, taken from the model in display; the ring radius and the badge size
     * both derive from it.
     */
    private int mRadius = -1;

    public CircularBorderedImageView(Context context) {
        super(context, null);
        init();
    }

    public CircularBorderedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircularBorderedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeWidth, 0, 0);
            mStrokeWidth = a.getDimensionPixelSize(0, 0);
            a.recycle();
        }
        init();
    }

    private void init() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(lp);

        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // init runs after the stroke width is read, so the inset can use it: a stroke of 8 gives
        // margins of 7 on every side, and with no attribute the margin is -1.
        int margin = mStrokeWidth - 1;
        mParams.setMargins(margin, margin, margin, margin);

        setOnClickListener(v -> {
            if(!ProfileRepository.getProfileDataFromCash().getId().equals(mLastCircleViewModel.getId())) {
                getContext().startActivity(UserProfileActivity.getLaunchedIntent(getContext(), mLastCircleViewModel.getId(), false));
            }
        });

        // Placeholder with id -1, so the click listener and the drawing helpers have a model
        // before display is first called.
        mLastCircleViewModel = new CircleViewModel(
                -1L,
                " ",
                " ",
                "Female",
                "",
                new HashMap<>(),
                0f);

        // Added first so that the image, added next, draws over the ring.
        mDrawPartCircleView = new DrawPartCircleView(getContext());
        addView(mDrawPartCircleView);

        ivUserImage = new ImageView(getContext());
        ivUserImage.setLayoutParams(mParams);
        addView(ivUserImage);
    }

    private void setCircleImage() {
        if(!TextUtils.isEmpty(mLastCircleViewModel.getPhotoUrl())){
            Glide.with(getContext())
                    .load(mLastCircleViewModel.getPhotoUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserImage);
        } else {
            // Cancels any pending Glide load so that a late photo cannot replace the initials
            // badge.
            Glide.with(getContext()).clear(ivUserImage);
            String abbr = "";
            // Initials are built only when both names are non-empty; for example, Ann and Lee give
            // AL, and otherwise the badge has no text.
            if(!TextUtils.isEmpty(mLastCircleViewModel.getFirstName()) && !TextUtils.isEmpty(mLastCircleViewModel.getLastName())){
                abbr = mLastCircleViewModel.getFirstName().substring(0,1) + mLastCircleViewModel.getLastName().substring(0,1);
            }
            Logger.e(abbr);
            int colorId = R.color.darkorange;
            // A null gender gives dark orange, exactly Male gives the male color, and any other
            // value gives the female color.
            if(mLastCircleViewModel.getGender() == null){
                colorId = R.color.darkorange;
            } else if(mLastCircleViewModel.getGender().equals("Male")){
                colorId = R.color.male_color;
            } else {
                colorId = R.color.female_color;
            }
            // The badge is mRadius square with a font size of mRadius/2 - 10; for example, a size
            // of 100 gives a font of 40.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                        .width(mRadius)
                        .height(mRadius)
                        .textColor(ContextCompat.getColor(getContext(), R.color.white))
                        .fontSize(mRadius / 2 - 10)
                    .endConfig()
                    .buildRound(abbr, ContextCompat.getColor(getContext(), colorId));

            ivUserImage.setImageDrawable(drawable);

        }
    }

    public void updateUserImage(Uri userImage){
        if(ivUserImage != null) {
            Glide.with(getContext())
                    .load(userImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserImage);
        } else {
            Logger.e("Uri userImage: null");
        }
    }

    public void updateUserImage(String userImage){
        // An empty or null URL leaves the current image in place and only logs.
        if(!TextUtils.isEmpty(userImage)) {
            Glide.with(getContext())
                    .load(userImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivUserImage);
        } else {
            Logger.e("URL userImage is empty");
        }
    }

    /**
     * The ring radius is half the image size less half the stroke, so the stroke's outer edge lies
     * at mRadius/2. For example, size 100 and stroke 9 give 50 - 4 = 46, because the stroke
     * halving is integer division. A null or empty map clears the ring to one full white circle.
     */
    private void drawPortionCircle(){
        if(mLastCircleViewModel.getColorsMap() != null && !mLastCircleViewModel.getColorsMap().isEmpty()) {
            mDrawPartCircleView.setParams(
                    (mRadius * .5f) - (mStrokeWidth / 2),
                    mStrokeWidth,
                    mLastCircleViewModel.getColorsMap()
            );
            mDrawPartCircleView.invalidate();
        } else {
            mDrawPartCircleView.clear();
        }
    }


    public void display(CircleViewModel circlesModel, boolean animateCategories) {
        // Model and radius are stored first because both helpers read them.
        mLastCircleViewModel = circlesModel;
        mRadius = (int)circlesModel.getRadius();

        drawPortionCircle();
        setCircleImage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
