/*
 * Shows one page's title and body text. Callers build the launch intent with getNewIntent, which
 * attaches the PageEntity as an extra. onCreate reads it back, and setDataToActivityViews fills
 * the toolbar and text view from it. The toolbar serves as the action bar, and its tinted up arrow
 * goes back.
 */
package brabevel.social.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.ui.base.BaseActivity;

public class InfoActivity extends BaseActivity {

    /**
     * The extra key shared by getNewIntent and onCreate; both must use the same key for the page
     * to arrive.
     */
    private static final String PAGE_NAME_PARAM = "page_info_activity_param";

    @BindView(R.id.tb_info)
    public Toolbar tbInfo;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    private PageEntity mModel;

    public static Intent getNewIntent(Activity activity, PageEntity pageName) {
        Intent intent = new Intent(activity, InfoActivity.class);
        intent.putExtra(PAGE_NAME_PARAM, pageName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without this extra, for example by an intent not built
        // through getNewIntent.
        mModel = getIntent().getParcelableExtra(PAGE_NAME_PARAM);
    }

    @Override
    public void setDataToActivityViews() {
        setupToolBar();
        // Without a page the toolbar is still set up, but the title and text stay as the layout
        // defines them.
        if (mModel != null) {
            tbInfo.setTitle(mModel.getTitle());
            tvContent.setText(mModel.getContent());
        }
    }

    private void setupToolBar() {
        setSupportActionBar(tbInfo);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbInfo.setNavigationOnClickListener(v -> onBackPressed());

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with the tint.
        upArrow.setColorFilter(getResources().getColor(R.color.darkorange), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        changeStatusBarColor(R.color.color_status_bar);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_info;
    }
}
