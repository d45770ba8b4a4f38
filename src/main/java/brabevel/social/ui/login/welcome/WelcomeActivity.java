/*
 * Runs the welcome screen. It shows four swipeable slides with dot indicators, buttons to sign in
 * or sign up, a Facebook login button, and a terms and privacy sentence whose two phrases can be
 * tapped. onCreate sends users who are already authorized to HomeActivity, creates the Facebook
 * CallbackManager and the presenter, and clears any leftover Facebook session. A Facebook login
 * result arrives in onActivityResult, passes through the CallbackManager to the registered
 * callback, and that callback hands the token and a device id to the presenter. The presenter
 * answers through the IView methods, which open home, registration step two, an info page, or an
 * error dialog or toast.
 */
package brabevel.social.ui.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.GetPageUseCase;
import brabevel.social.domain.interactor.auth.CheckIfUserExistUseCase;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.InfoActivity;
import brabevel.social.ui.login.sign_in.SignInActivity;
import brabevel.social.ui.login.step_one.StepOneActivity;
import brabevel.social.ui.login.step_two.StepTwoActivity;
import brabevel.social.utils.DeviceUuidFactory;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.spans.ClickableUnderLineSpan;

public class WelcomeActivity extends BaseActivity implements WelcomeContract.IView {

    /**
     * Created in onCreate; every click span and Facebook callback built in initListeners calls
     * into it.
     */
    private WelcomeContract.IPresenter mLoginPresenter;

    /**
     * Registered with LoginManager in initListeners and fed from onActivityResult; the Facebook
     * callback only fires through this instance.
     */
    private CallbackManager mCallbackManager;
    /**
     * Slide layout ids; null until initViewPager fills it, and MainViewPagerAdapter takes its page
     * count and page layouts from it.
     */
    private int layouts[];

    @BindView(R.id.vp_welcome_screen)
    public ViewPager vpWelcomeScreen;

    @BindView(R.id.tabl_dots)
    public TabLayout tblDots;

    @BindView(R.id.tv_sign_in)
    public TextView tvSignIn;

    @BindView(R.id.tv_sign_up)
    public TextView tvSignUp;

    @BindView(R.id.tv_terms_con_priv_pol)
    public TextView tvTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored authorization skips this screen; the clear-task and new-task flags leave
        // HomeActivity alone in a fresh task, so back does not return here.
        if (StorageUtil.isAuthorized()) {
            Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        mCallbackManager = CallbackManager.Factory.create();

        mLoginPresenter = new WelcomePresenter(this, new SignInUseCase(), new CheckIfUserExistUseCase(), new GetPageUseCase());
        // Drops any Facebook session left from an earlier visit; logout returns at once if no
        // token is current.
        mLoginPresenter.logout();
    }

    @Override
    public void setDataToActivityViews() {
        initListeners();
        initViewPager();
    }

    private void initViewPager() {
        layouts = new int[]{
                R.layout.welcome_slide_1,
                R.layout.welcome_slide_2,
                R.layout.welcome_slide_3,
                R.layout.welcome_slide_4
        };

        MainViewPagerAdapter myViewPagerAdapter = new MainViewPagerAdapter();
        vpWelcomeScreen.setAdapter(myViewPagerAdapter);
        // Passing true keeps the dots in step if the adapter's content changes.
        tblDots.setupWithViewPager(vpWelcomeScreen, true);
    }

    private void initListeners() {
        tvSignUp.setOnClickListener((view) -> {
            startActivity(new Intent(WelcomeActivity.this, StepOneActivity.class));
        });

        // Receives the outcome of the login started in loginViaFacebook, delivered by
        // mCallbackManager.
        FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // With a token, the server sign-in gets the token string and this device's UUID;
                // without one, the session is cleared and the error path runs.
                if (accessToken != null) {
                    Profile.getCurrentProfile();
                    mLoginPresenter.loginByService(accessToken.getToken(), new DeviceUuidFactory().getDeviceUuid().toString());
                } else {
                    mLoginPresenter.logout();
                    onLoginError();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error take the same path: clear the Facebook session, then
                // onLoginError, which shows a toast only when offline.
                mLoginPresenter.logout();
                onLoginError();
            }

            @Override
            public void onError(FacebookException exception) {
                mLoginPresenter.logout();
                onLoginError();
            }
        };

        LoginManager.getInstance().registerCallback(mCallbackManager, mFacebookCallback);

        tvSignIn.setOnClickListener((view) -> {
            startActivity(new Intent(WelcomeActivity.this, SignInActivity.class));

        });

        // The first span opens the terms page and the second opens the privacy page; both phrases
        // must appear word for word in the sentence.
        setTermsAdConditionsClickListener(new ClickableUnderLineSpan() {
            @Override
            public void onClick(View view) {
                mLoginPresenter.loadSupportPage("terms_conditions");
            }
        }, new ClickableUnderLineSpan() {
            @Override
            public void onClick(View view) {
                mLoginPresenter.loadSupportPage("privacy_policy");
            }
        }, "By signing in, you agree to the\nTerms and Conditions and Privacy Policy",
                "Terms and Conditions", "Privacy Policy");
    }

    private void showKeyHashForFacebook() {
        try {
            // Logs a Base64 SHA digest of each signing certificate of the package; if the package
            // lookup or the digest fails, the exception is swallowed and nothing is logged.
            PackageInfo info = getPackageManager().getPackageInfo("brabevel.social", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
    }

    @OnClick(R.id.fl_connect_with_facebook)
    public void loginViaFacebook() {
        // The result comes back through onActivityResult into mCallbackManager, not as a return
        // value.
        LoginManager.getInstance().logInWithReadPermissions(
                WelcomeActivity.this,
                Arrays.asList(
                        "public_profile",
                        "email",
                        "user_birthday",
                        "user_gender")
        );
    }

    /**
     * Bolds, colours and makes clickable the first occurrence of each phrase in text. With the
     * sentence from initListeners, "Terms and Conditions" spans 32 to 52 and "Privacy Policy"
     * spans 57 to 71. A phrase that is absent gives indexOf -1, and setSpan rejects a negative
     * start.
     */
    private void setTermsAdConditionsClickListener(ClickableSpan termsSpan, ClickableSpan policySpan, String text,
                                                   String termsText, String privacyText) {
        SpannableString spannableString = new SpannableString(text);

        int termsPosition = text.indexOf(termsText);
        int privacyPosition = text.indexOf(privacyText);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), termsPosition, termsPosition + termsText.length(), 24);
        spannableString.setSpan(termsSpan, termsPosition, termsPosition + termsText.length(), 24);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.taupe)), termsPosition, termsPosition + termsText.length(), 24);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), privacyPosition, privacyPosition + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policySpan, privacyPosition, privacyPosition + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.taupe)), privacyPosition, privacyPosition + privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onLoginError() {
        // Always hides the progress dialog, but gives feedback only when there is no connection;
        // other failures end silently here.
        dismissProgressDialog();
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
        }
    }

    @Override
    public void onLoginErrorDialog(String message) {
        DialogUtils.showOkDialog(this, null, message);
    }

    @Override
    public void onFacebookLoginSuccessful() {
        // Finishing removes the welcome screen, so back from home does not return to it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onFacebookRegisterSuccessful(ProfileEntity profileEntity) {
        // A Facebook user the server does not yet know continues registration at step two,
        // carrying the returned profile.
        startActivity(StepTwoActivity.getNewIntent(this, profileEntity));
        finish();
    }

    @Override
    public void showProgressDialog(boolean show, String text) {
        // Maps the contract's boolean form onto the one-argument show method and the dismiss
        // method.
        if (show) showProgressDialog(text);
        else dismissProgressDialog();
    }

    @Override
    public void showSupportPage(PageEntity pageEntity) {
        startActivity(InfoActivity.getNewIntent(this, pageEntity));
    }

    /**
     * Pages map one to one to entries of layouts; position indexes that array directly.
     */
    public class MainViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        MainViewPagerAdapter() {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The inflated view is added to the container and returned as the page key, which
            // isViewFromObject then compares by identity.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The CallbackManager must see the result so the Facebook callback set in initListeners
        // runs.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_welcome;
    }
}
