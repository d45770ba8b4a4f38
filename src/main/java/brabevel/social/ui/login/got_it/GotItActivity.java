/*
 * Screen that shows an animated image and a tvGotIt button. For 9 seconds the button stays
 * inactive while it fades from 50% to 98% opacity. A Timer fires once after that delay, stops
 * itself and posts back through a Handler, which makes the button clickable, fully opaque and able
 * to take clicks. A click opens HomeActivity in a fresh task and finishes this screen.
 */
package brabevel.social.ui.login.got_it;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

import brabevel.social.R;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.home.HomeActivity;

public class GotItActivity extends BaseActivity {

    @BindView(R.id.tv_got_it)
    public TextView tvGotIt;
    @BindView(R.id.iv_gif)
    public ImageView ivGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setDataToActivityViews() {
        initTimerForTvGoIt();
        Glide.with(this).load(R.drawable.got_it_gif).into(ivGif);
    }


    private void initTimerForTvGoIt() {
        tvGotIt.setClickable(false);

        // A Handler created with no arguments is bound to the looper of the thread that runs this
        // method, so posted code runs there. The timer task runs on the Timer's own thread and
        // must not touch views directly.
        final Handler handler = new Handler();
        final Timer timer = new Timer(false);
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's non-daemon thread after this single
                // run.
                timer.cancel();
                handler.post(() -> {
                    tvGotIt.setClickable(true);
                    tvGotIt.setAlpha(1f);
                    // The click listener is attached only at this point, so taps during the 9000
                    // ms wait have no handler.
                    initListeners();
                });
            }
        };
        timer.schedule(timerTask, 9000);
        AlphaAnimation fadeOut = new AlphaAnimation(0.5f, 0.98f);
        fadeOut.setDuration(9000);
        tvGotIt.startAnimation(fadeOut);
    }

    private void initListeners() {
        tvGotIt.setOnClickListener(view -> {
            Intent intent = HomeActivity.getLaunchedIntent(this, 4);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_got_it;
    }
}
