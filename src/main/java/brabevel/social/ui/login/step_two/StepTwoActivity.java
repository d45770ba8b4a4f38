/*
 * Runs the second registration step, where the user picks interest categories for the profile
 * passed in the intent. onCreate creates the presenter and reads the profile.
 * setDataToActivityViews sets up the buttons and the two CategoriesContainerView instances, moving
 * a tapped category between the available and chosen containers, and asks the presenter to load
 * categories for the profile. The count field only changes the submit button's look at five, while
 * submit itself checks the chosen container's size. The presenter answers through the IView
 * methods with progress, messages, paging state, categories and the move to GotItActivity.
 */
package brabevel.social.ui.login.step_two;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.login.got_it.GotItActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.widgets.CategoriesContainerView;

public class StepTwoActivity extends BaseActivity implements StepTwoContract.IView {

  private StepTwoPresenter mPresenter;

  /**
   * Cap on chosen categories; taps in the available list are refused once the chosen container
   * holds this many.
   */
  private static final int CATEGORIES_LIMIT = 10;
  /**
   * getNewIntent and onCreate share this key, which the profile needs to arrive.
   */
  private static final String PARAMS_NAME = "PARAMS_USER_MODEL";

  private ProfileEntity mProfileEntity;
  /**
   * Number chosen, tracked apart from the chosen container and used only for the submit
   * background; it rises on each add and falls on each removal.
   */
  private int count;

  @BindView(R.id.tb_step_two) public Toolbar tbStepTwo;
  @BindView(R.id.tv_submit) public TextView tvSubmit;
  @BindView(R.id.tv_previous) public TextView tvPrevious;
  @BindView(R.id.tv_next) public TextView tvNext;

  @BindView(R.id.fl_category_container) public CategoriesContainerView flCategoryContainer;
  @BindView(R.id.ll_choose_category_container) public CategoriesContainerView flChooseCategoryContainer;

  public static Intent getNewIntent(Activity activity, ProfileEntity profileEntity) {
    Intent intent = new Intent(activity, StepTwoActivity.class);
    intent.putExtra(PARAMS_NAME, profileEntity);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = new StepTwoPresenter(this);
    // Null if the activity was started without the extra, in which case no categories are loaded.
    mProfileEntity = getIntent().getParcelableExtra(PARAMS_NAME);
  }

  @Override
  public int initContentView() {
    return R.layout.activity_step_two;
  }

  @Override
  public void setDataToActivityViews() {
    initToolBar();
    tvSubmit.setOnClickListener(v -> {
      List<CategoryEntity> chooseCategoryModels = flChooseCategoryContainer.getChooseCategoryModels();
      // Fewer than five chosen shows a toast and stops, so the presenter only ever receives five
      // or more.
      if (chooseCategoryModels.size() < 5) {
        DialogUtils.showToastWithMessage(getString(R.string.please_select_5_interest_tags));
        return;
      }
      mPresenter.updateUserCategoriesData(chooseCategoryModels);
    });
    flChooseCategoryContainer.setEmptyView(5);

    if (mProfileEntity != null) {
      mPresenter.loadCategoriesByAge(mProfileEntity);
    }
    tvNext.setOnClickListener(v -> mPresenter.loadNext());
    tvPrevious.setOnClickListener(v -> mPresenter.loadPrevious());

    flCategoryContainer.setOnCategoryClickListener(model -> {
      // Checked before adding, so the chosen list can reach exactly CATEGORIES_LIMIT (10) but not
      // go past it.
      if(flChooseCategoryContainer.getChooseCategoryModels().size() >= CATEGORIES_LIMIT){
        Toast.makeText(this,getResources().getString(R.string.toast_for_step_two), Toast.LENGTH_SHORT).show();
      }else {
        count++;
        mPresenter.categorySelected(model);
        // The presenter is told first, then both containers are updated with the same model.
        flChooseCategoryContainer.addOrRemoveCategories(model, true);
        flCategoryContainer.addOrRemoveCategories(model, false);
        // At five the submit background turns to the orange gradient and keeps it until count
        // falls below five.
        if (count >= 5) {
          tvSubmit.setBackground(ContextCompat.getDrawable(this, R.drawable.gradient_orange));
        }
      }
    });

    flChooseCategoryContainer.setOnCategoryClickListener(model -> {
      mPresenter.categoryDeleted(model);
      count--;
      flChooseCategoryContainer.addOrRemoveCategories(model, true);
      flCategoryContainer.addOrRemoveCategories(model, false);
      // Falling below five resets submit to platinum; for example, removing one of five gives 4
      // and greys it.
      if (count < 5) {
        tvSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.platinum));
      }
    });
  }

  @Override
  public void showProgressDialog(boolean active, String message) {
    if (active) {
      showProgressDialog(message);
    } else {
      dismissProgressDialog();
    }
  }

  @Override
  public void showMessage(String message) {
    // With no connection this toast replaces the given message, and an empty message shows
    // nothing.
    if(!InternetUtil.isConnected()) {
      DialogUtils.showToastWithMessage("No internet connection");
      return;
    }
    if(TextUtils.isEmpty(message)){
      return;
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void goToFinishAuth() {
    Intent intent = new Intent(StepTwoActivity.this, GotItActivity.class);
    startActivity(intent);
  }

  @Override
  public void activeNextBtn(boolean active) {
    // Buttons are only dimmed to half opacity; the click listeners set above stay attached either
    // way.
    if (active) {
      tvNext.setAlpha(1f);
    } else {
      tvNext.setAlpha(0.5f);
    }
  }

  @Override
  public void activePreviousBtn(boolean active) {
    if (active) {
      tvPrevious.setAlpha(1f);
    } else {
      tvPrevious.setAlpha(0.5f);
    }
  }

  private void initToolBar() {
    setSupportActionBar(tbStepTwo);
    tbStepTwo.setTitle("Step 2: What are you into?");
    changeStatusBarColor(R.color.color_status_bar);
  }

  @Override
  public void showCategories(List<CategoryEntity> categoryEntities) {
    // Cleared first, so each call replaces what the container showed instead of appending to it.
    flCategoryContainer.clean();
    flCategoryContainer.addCategories(categoryEntities);
  }
}
