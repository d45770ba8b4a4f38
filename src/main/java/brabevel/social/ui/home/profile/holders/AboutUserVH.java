/*
 * Shows one user's profile header and editable "about" fields in a list row, and writes every edit
 * back into the bound AboutUserModel. onBind fills the views from the model and rebuilds the
 * relationship spinner. Text watchers, attached once in the constructor, copy typed text into the
 * model. Each accepted change goes through dataChanged, which tags the wrapping BaseModel as an
 * update only while the click callback runs. Edits caused by binding are kept out: a watcher acts
 * only when its own field holds focus, and the spinner skips its first selection event after a
 * bind.
 */
package brabevel.social.ui.home.profile.holders;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.AboutUserModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.profile.SpinnerAdapter;
import brabevel.social.utils.TimeUtils;

/**
 * Row holder whose BaseModel must wrap an AboutUserModel; onBind casts the inner model, so any
 * other type fails with a ClassCastException.
 */
public class AboutUserVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.rl_spinner_container)
    RelativeLayout rlSpinnerContainer;
    @BindView(R.id.tv_profile_title)
    TextView tvProfileTitle;
    @BindView(R.id.et_info)
    EditText etAboutUser;
    @BindView(R.id.et_job)
    EditText etUserJob;
    @BindView(R.id.et_from)
    EditText etUserFrom;
    @BindView(R.id.et_lives_in)
    EditText etUserLivesIn;
    @BindView(R.id.sp_relationship)
    AppCompatSpinner spRelationship;

    /**
     * Wrapper passed back through the click callback; its action type is set only while
     * dataChanged runs.
     */
    private BaseModel mBaseModel;
    /**
     * Inner model that the watchers and the spinner write into; it stays null until a bind
     * supplies one, and the watchers check for that before writing.
     */
    private AboutUserModel mUserModel;
    /**
     * Set on every bind with a non-null model and cleared by the first spinner selection event
     * after it, so that event is not reported as a user change.
     */
    private boolean firstBind = false;

    public AboutUserVH(View view, OnRecyclerItemClick<BaseModel> onItemClicked) {
        super(view, onItemClicked);
        // Attached once per holder; the watchers read the model bound at the time they fire.
        initListeners();
    }

    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        mBaseModel = model;

        // With a null inner model nothing is filled in on this bind.
        mUserModel = (AboutUserModel) model.getModel();
        if (mUserModel == null)
            return;
        firstBind = true;

        // The title reads "name lastName, age"; with no birth date the age is empty and the title
        // ends in ", ".
        String userInfo =
                mUserModel.getName() + " " + mUserModel.getLastName() + ", " + countUserAge(mUserModel.getBirthDate());
        tvProfileTitle.setText(userInfo);
        // Focus is cleared before each setText so the focus check in that field's watcher fails
        // and the bound text is not reported back as an edit.
        etAboutUser.clearFocus();
        etAboutUser.setText(mUserModel.getAbout());
        etUserJob.clearFocus();
        etUserJob.setText(mUserModel.getProfession());
        etUserFrom.clearFocus();
        etUserFrom.setText(mUserModel.getLocation());
        etUserLivesIn.clearFocus();
        etUserLivesIn.setText(mUserModel.getAddress());
        etUserLivesIn.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true for the Done action consumes it, so the EditText's default handling of
        // Done does not run; other actions fall through.
        etUserLivesIn.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_DONE);

        // The adapter and its listener are rebuilt on every bind, so the listener closes over this
        // bind's states list.
        initAdapter();
    }

    private void initAdapter() {
        // Index 0 is a placeholder label that stands for no status; getPositionRelationship never
        // matches it by value.
        final List<String> states = new ArrayList<>();
        states.add("Relationship");
        states.add("Single");
        states.add("Married");
        states.add("In relationships");
        states.add("Separated");

        SpinnerAdapter adapter =
                new SpinnerAdapter(itemView.getContext(), R.layout.item_spinner, R.id.tv_item,
                        ContextCompat.getColor(itemView.getContext(), R.color.taupe), states);
        adapter.setPaddingInDp(8, 8, 12, 12);

        spRelationship.setAdapter(adapter);
        // A null or unknown status selects the placeholder at index 0.
        spRelationship.setSelection(getPositionRelationship(states, mUserModel.getMaritalStatus()));

        spRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection event after binding is not a user change
                if (firstBind) {
                    firstBind = false;
                } else {
                    // Choosing the placeholder stores an empty string rather than its label, which
                    // matches nothing and so selects index 0 again on the next bind.
                    if (position == 0) {
                        mUserModel.setMaritalStatus("");
                        dataChanged();
                    } else {
                        // Other positions store the label itself; for example, position 2 stores
                        // "Married", which getPositionRelationship maps back to 2.
                        mUserModel.setMaritalStatus(states.get(position));
                        dataChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Returns the whole years between the birth date and now as text, or an empty string for a
     * null or empty date; the date is parsed with the OnlyDate formatter.
     */
    private String countUserAge(String date) {
        if (TextUtils.isEmpty(date))
            return "";
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(
                TimeUtils.getInstance().getDateFromString(date, TimeUtils.Formatters.OnlyDate).getTime());

        long year1 = today.get(Calendar.YEAR);
        long year2 = birthday.get(Calendar.YEAR);
        // The year difference comes first and is then lowered by one if this year's birthday is
        // still ahead; for example, years 30 apart with today's month index 0 and birth month
        // index 2 gives "29".
        long age = year1 - year2;
        long month1 = today.get(Calendar.MONTH);
        long month2 = birthday.get(Calendar.MONTH);
        long day1 = today.get(Calendar.DAY_OF_MONTH);
        long day2 = birthday.get(Calendar.DAY_OF_MONTH);

        // Birthday not reached yet this year
        if (month1 - month2 < 0 || (month1 == month2 && day1 - day2 < 0))
            return String.valueOf(age - 1);

        return String.valueOf(age);
    }

    /**
     * Searches linearly from index 1 for an exact, case-sensitive label match; a null or unmatched
     * status gives 0, and the first match wins.
     */
    private int getPositionRelationship(List<String> states, String relationship) {
        int position = 0;
        if (relationship == null)
            return position;
        for (int i = 1; i < states.size(); i++) {
            if (states.get(i).equals(relationship)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * ACTION_UPDATE is set only for the callback and reset to null afterwards, so later reports on
     * the same wrapper do not carry a stale tag; the adapter position is read when the report is
     * made.
     */
    private void dataChanged() {
        mBaseModel.setActionType(ActionType.ACTION_UPDATE);
        click.onItemClick(mBaseModel, getAdapterPosition());
        mBaseModel.setActionType(null);
    }

    private void initListeners() {
        // The holder's context must be an Activity; the watchers use it to ask which view
        // currently has focus.
        Activity activity = (Activity) itemView.getContext();
        // A click anywhere on the container opens the spinner's dropdown.
        rlSpinnerContainer.setOnClickListener(v -> spRelationship.performClick());

        etAboutUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typing in the focused field counts, and nothing is written while no model
                // is bound; each text change is reported separately.
                if (mUserModel != null && activity.getCurrentFocus() == etAboutUser) {
                    mUserModel.setAbout(s.toString());
                    dataChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUserJob.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same focus and null rule as the about field, writing the profession.
                if (mUserModel != null && activity.getCurrentFocus() == etUserJob) {
                    mUserModel.setProfession(s.toString());
                    dataChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUserLivesIn.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Writes the address; the focus check keeps the setText in onBind from being
                // reported.
                if (mUserModel != null && activity.getCurrentFocus() == etUserLivesIn) {
                    mUserModel.setAddress(s.toString());
                    dataChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUserFrom.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Writes the location, with the same two guards.
                if (mUserModel != null && activity.getCurrentFocus() == etUserFrom) {
                    mUserModel.setLocation(s.toString());
                    dataChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
