/*
 * Binds one row of the profile's language list: a spinner filled from LanguagesRepository, plus
 * add and delete buttons. onBind starts the load, and its callback builds the spinner adapter and
 * then restores the row's saved language. User selections swap the row's LanguageEntity and report
 * it through dataChanged. Choices already held in the shared SelectedLanguagesStorage singleton
 * are rejected. The firstBind flag swallows one selection callback after each programmatic change.
 */
package brabevel.social.ui.home.profile.holders;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.source.common.language.LanguagesRemoteDataSource;
import brabevel.social.data.source.common.language.LanguagesRepository;
import brabevel.social.data.source.common.language.SelectedLanguagesStorage;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.profile.SpinnerAdapter;
import brabevel.social.utils.ScreenUtil;

public class LanguageItemVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.iv_add_item)
    ImageView ivAddItem;

    @BindView(R.id.iv_delete_item)
    ImageView ivDeleteItem;

    // SPINNER LANGUAGES
    @BindView(R.id.sp_language)
    AppCompatSpinner spLanguages;

    /**
     * When true, the next onItemSelected call is ignored and the flag is cleared. It is armed
     * before the adapter is attached and before the reset to the header.
     */
    private boolean firstBind = false;

    private LanguageEntity mModel;

    /**
     * Holds the languages in spinner order without the header, so spinner position p maps to index
     * p - 1.
     */
    private List<LanguageEntity> mLanguageModels;

    private BaseModel mBaseModel;

    private SelectedLanguagesStorage mSelectedLanguagesStorage = SelectedLanguagesStorage.getInstance();

    public LanguageItemVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        mModel = (LanguageEntity) model.getModel();

        mBaseModel = model;

        mLanguageModels = new ArrayList<>();

        showLanguageList();

        ivAddItem.setOnClickListener(view -> {
            // Adding another row works only once this row holds a chosen language.
            if (!mModel.isComplete()){
                return;
            }
            mModel.setFirst(false);
            model.setActionType(ActionType.ACTION_ADD);
            click.onItemClick(model, getAdapterPosition());
            model.setActionType(null);
        });

        ivDeleteItem.setOnClickListener(view -> {
            // The language id is removed from the shared storage before the delete is reported.
            // Afterwards dataChanged reports the model once more, with its action type already
            // cleared.
            mSelectedLanguagesStorage.removeItem(mModel.getId());
            model.setActionType(ActionType.ACTION_DELETE);
            click.onItemClick(model, getAdapterPosition());
            model.setActionType(null);
            dataChanged();
        });

        // Reads Spinner's private mPopup field to cap the dropdown at 220dp. If the field is
        // absent, not accessible or not a ListPopupWindow, the exception is caught and the default
        // height stays.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spLanguages);

            // Limit the dropdown height to 220dp
            popupWindow.setHeight(ScreenUtil.dpToPx(220));
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // A head row shows only the add button, and every other row shows only delete.
        visiblePlusBtn(mModel.isFirst());

        // Returning true on ACTION_DOWN for a non-editable model consumes the touch, so the
        // dropdown does not open. Any other touch falls through to the spinner.
        spLanguages.setOnTouchListener((view, motionEvent) ->
                motionEvent.getAction() == MotionEvent.ACTION_DOWN && !mModel.isEditable());
    }

    private void visiblePlusBtn(boolean visible) {
        ivAddItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivDeleteItem.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private void dataChanged() {
        click.onItemClick(mBaseModel, getAdapterPosition());
    }

    private void initAdapter(List<String> languagesList) {
        // Armed before setAdapter, so the first selection callback after the adapter is attached
        // is not treated as a user choice.
        firstBind = true;

        SpinnerAdapter adapter = new SpinnerAdapter(itemView.getContext(),
                R.layout.item_spinner, R.id.tv_item,
                ContextCompat.getColor(itemView.getContext(), R.color.darkorange), languagesList);

        spLanguages.setAdapter(adapter);
        AdapterView.OnItemSelectedListener spinnerLanguagesListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (firstBind) {
                    firstBind = false;
                    return;
                }

                // Position 0 is the header that showLanguageList adds. For example, position 3
                // selects mLanguageModels index 2.
                if (position > 0) {
                    LanguageEntity chosenLanguage = mLanguageModels.get(position -1);

                    if(mSelectedLanguagesStorage.checkIfExist(chosenLanguage.getId())){
                        Toast.makeText(itemView.getContext(),
                                "Oops! You have chosen such language.", Toast.LENGTH_LONG).show();
                        // Arming the flag makes the reset to position 0 skip the header branch, so
                        // the row keeps its current model.
                        firstBind = true;
                        spLanguages.setSelection(0,false);
                        return;
                    }


                    // First, last and editable flags belong to the row, not the language, so they
                    // move onto the new entity.
                    boolean isHead = mModel.isFirst();
                    boolean isTail = mModel.isLast();
                    boolean isEditable = mModel.isEditable();

                    mModel = chosenLanguage;

                    mModel.setFirst(isHead);
                    mModel.setLast(isTail);
                    mModel.setEditable(isEditable);

                    mModel.setComplete(true);
                    mBaseModel.setModel(mModel);
                    dataChanged();
                } else {
                    boolean isHead = mModel.isFirst();
                    boolean isTail = mModel.isLast();

                    // Choosing the header swaps in an empty, incomplete entity. Only the first and
                    // last flags are carried over, and the incomplete state blocks the add button.
                    mModel = new LanguageEntity();

                    mModel.setFirst(isHead);
                    mModel.setLast(isTail);

                    mModel.setComplete(false);
                    mBaseModel.setModel(mModel);

                    dataChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        spLanguages.setOnItemSelectedListener(spinnerLanguagesListener);
    }

    private void showLanguageList() {
        // If onDataNotAvailable is called instead, no new adapter is set and the saved language is
        // not restored.
        LanguagesRemoteDataSource localDataSource = LanguagesRemoteDataSource.getInstance();
        LanguagesRepository petsRepository = LanguagesRepository.getInstance(localDataSource);
        petsRepository.loadLanguages(new LoadDataCallBack<List<LanguageEntity>>() {
            @Override
            public void onDataLoaded(List<LanguageEntity> languageModels) {
                mLanguageModels = languageModels;

                List<String> list = new ArrayList<>();
                for (LanguageEntity languageModel : mLanguageModels) {
                    list.add(languageModel.getLanguage());
                }

                // The header goes in at index 0 and shifts every language by one. A row that is
                // both first and last gets "All Languages"; any other row gets "Select Language".
                list.add(0, mModel.isFirst() && mModel.isLast() ? "All Languages" : "Select Language");

                initAdapter(list);

                // Runs after initAdapter, so the spinner already has entries to select.
                setUserLanguage();
            }

            @Override
            public void onDataNotAvailable() {
                //do nothing
            }
        });
    }

    private void setUserLanguage() {
        if (mModel.isComplete()) {
            // Matches by language name, not by id. With no match, mModel is unchanged and the
            // spinner is left where it is.
            for (int i = 0; i < mLanguageModels.size(); i++) {
                if (mLanguageModels.get(i).getLanguage().equals(mModel.getLanguage())) {
                    LanguageEntity languageModel = mLanguageModels.get(i);
                    languageModel.setComplete(true);
                    languageModel.setFirst(mModel.isFirst());
                    languageModel.setLast(mModel.isLast());
                    languageModel.setEditable(mModel.isEditable());
                    mModel = languageModel;
                    mBaseModel.setModel(mModel);

                    // The +1 skips the header. Because firstBind is still armed from initAdapter,
                    // the resulting callback is ignored.
                    spLanguages.setSelection(i + 1, false);
                    break;
                }
            }
        }
    }
}
