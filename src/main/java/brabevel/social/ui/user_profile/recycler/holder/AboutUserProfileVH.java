/*
 * Fills the profile header row from an AboutUserModel. It shows a title of full name and age, an
 * attendance rate, an optional bio, and an "About <name>" heading whose border appears only when
 * the model's isTitleAbout flag is set. The age is worked out here from the birth date string by
 * countUserAge.
 */
package brabevel.social.ui.user_profile.recycler.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Calendar;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.AboutUserModel;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.TimeUtils;

public class AboutUserProfileVH extends BaseViewHolder<BaseModel> {
    @BindView(R.id.tv_user_title)
    TextView tvProfileTitle;
    @BindView(R.id.tv_reputation)
    TextView tvReputation;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_about_user)
    TextView tvAboutUser;
    @BindView(R.id.border_view)
    View borderView;
    public AboutUserProfileVH(View itemView, OnRecyclerItemClick<BaseModel> listener) {
        super(itemView, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel item) {
        super.onBind(item);
        AboutUserModel model = (AboutUserModel) item.getModel();

        // When there is no birth date, countUserAge returns an empty string, so the title ends in
        // a bare comma and space after the last name.
        tvProfileTitle.setText(model.getName() + " " + model.getLastName() + ", " + countUserAge(model.getBirthDate()));

        // A missing rate is shown as 100%. intValue drops any fraction, so a rate of 87.9 shows as
        // 87%.
        int percent = model.getEventVisitRate() != null ? model.getEventVisitRate().intValue() : 100;
        tvReputation.setText("Attendance rate: " + percent + "%");
        // TextUtils.isEmpty treats null and empty alike and hides the bio in both cases. The
        // visible branch sets visibility again because a reused holder may have hidden the view.
        if (TextUtils.isEmpty(model.getAbout())) {
            tvUserInfo.setVisibility(View.GONE);
        } else {
            tvUserInfo.setVisibility(View.VISIBLE);
            tvUserInfo.setText(model.getAbout());
        }
        tvAboutUser.setText("About " + model.getName());
        // The heading and its border read the same flag, so they always appear and disappear
        // together.
        borderView.setVisibility(model.isTitleAbout() ? View.VISIBLE: View.GONE);
        tvAboutUser.setVisibility(model.isTitleAbout() ? View.VISIBLE: View.GONE);
    }

    /**
     * Returns whole years from birthDate to today, or an empty string when birthDate is null or
     * empty. The string is parsed with the TimeUtils OnlyDate formatter and loaded into a
     * Calendar, so its year, month and day can be compared with today's.
     */
    private String countUserAge(String birthDate) {
        if (TextUtils.isEmpty(birthDate)) return "";
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.setTimeInMillis(TimeUtils.getInstance().getDateFromString(birthDate, TimeUtils.Formatters.OnlyDate).getTime());
        // Starts from the year difference and subtracts one if this year's birthday is still
        // ahead. Example: today is 10 March and the birth was 15 March thirty years earlier; age
        // starts at 30, monthDiff is 0 and 10 < 15, so 29 is returned. Calendar months are
        // zero-based, but only their difference is used.
        long age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        long monthDiff = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
        // Birthday not reached yet this year
        if (monthDiff < 0 ||
                (monthDiff == 0 && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }
}
