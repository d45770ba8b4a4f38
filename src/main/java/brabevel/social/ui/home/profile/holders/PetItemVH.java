/*
 * Binds one row of the profile's pet list: a spinner of pet types from PetsRepository, plus add
 * and delete buttons. onBind returns early for a null model. Otherwise it sets the buttons'
 * visibility, starts the load and wires the buttons, while the load callback builds the adapter
 * and restores the saved pet. Selections swap the row's PetEntity and report it through
 * dataChanged, rejecting pets already in the shared SelectedPetsStorage. The complete flag gates
 * the add button, and firstBind swallows one selection callback after a programmatic change.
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
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.source.common.pet.PetsRemoteDataSource;
import brabevel.social.data.source.common.pet.PetsRepository;
import brabevel.social.data.source.common.pet.SelectedPetsStorage;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.home.profile.SpinnerAdapter;
import brabevel.social.utils.ScreenUtil;

public class PetItemVH extends BaseViewHolder<BaseModel> {

    @BindView(R.id.iv_add_item)
    ImageView ivAddItem;

    @BindView(R.id.iv_delete_item)
    ImageView ivDeleteItem;

    // SPINNER PETS
    @BindView(R.id.sp_pets)
    AppCompatSpinner spPets;

    private PetEntity mModel;

    private List<PetEntity> mPetsModels;

    /**
     * Set by a real choice or by restoring the saved pet, cleared by choosing the header, and read
     * by the add button.
     */
    private boolean complete = false;

    private BaseModel<PetEntity> mBaseModel;

    /**
     * When true, the next onItemSelected call is ignored and the flag is cleared.
     */
    private boolean firstBind = false;

    private SelectedPetsStorage mSelectedPetsStorage = SelectedPetsStorage.getInstance();

    public PetItemVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind(BaseModel model) {
        super.onBind(model);

        mModel = (PetEntity) model.getModel();

        mBaseModel = model;

        // With no entity, no buttons, touch handling or adapter are set up for this bind.
        if (mModel == null) {
            return;
        }

        visiblePlusBtn(mModel.isFirst());

        mPetsModels = new ArrayList<>();

        showPetsList();

        ivAddItem.setOnClickListener(view -> {
            // Add works only after a pet is chosen. It then drops the head flag and hides the add
            // button at once, before reporting ACTION_ADD.
            if (!complete){
                return;
            }
            mModel.setFirst(false);
            visiblePlusBtn(false);
            model.setActionType(ActionType.ACTION_ADD);
            click.onItemClick(model, getAdapterPosition());
            model.setActionType(null);
        });

        ivDeleteItem.setOnClickListener(view -> {
            // Frees the pet id in the shared storage and reports ACTION_DELETE. It then reports
            // the model again with its action type cleared.
            mSelectedPetsStorage.removeItem(mModel.getId());
            model.setActionType(ActionType.ACTION_DELETE);
            click.onItemClick(model, getAdapterPosition());
            model.setActionType(null);
            dataChanged();
        });

        // Caps the dropdown at 220dp through Spinner's private mPopup field. Any of the caught
        // failures leaves the default height.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spPets);

            // Limit the dropdown height to 220dp
            popupWindow.setHeight(ScreenUtil.dpToPx(220));
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        // A non-editable row consumes ACTION_DOWN, so its dropdown never opens.
        spPets.setOnTouchListener((view, motionEvent) ->
                motionEvent.getAction() == MotionEvent.ACTION_DOWN && !mModel.isEditable());
    }

    private void dataChanged() {
        click.onItemClick(mBaseModel, getAdapterPosition());
    }

    private void visiblePlusBtn(boolean visible) {
        ivAddItem.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivDeleteItem.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private void initAdapter(List<String> petsList) {
        SpinnerAdapter adapter = new SpinnerAdapter(itemView.getContext(),
                R.layout.item_spinner, R.id.tv_item,
                ContextCompat.getColor(itemView.getContext(), R.color.darkorange), petsList);

        spPets.setAdapter(adapter);

        AdapterView.OnItemSelectedListener spinnerPetsListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (firstBind) {
                    firstBind = false;
                    return;
                }

                // The header sits at position 0, so position p maps to mPetsModels index p - 1.
                // For example, position 1 is the first pet.
                if (position > 0) {
                    PetEntity chosenPet = mPetsModels.get(position -1);

                    if(mSelectedPetsStorage.checkIfExist(chosenPet.getId())){
                        Toast.makeText(itemView.getContext(),
                                "Oops! You have chosen such pet.", Toast.LENGTH_LONG).show();
                        // Armed so the reset to the header is ignored instead of marking the row
                        // incomplete.
                        firstBind = true;
                        spPets.setSelection(0,false);
                        return;
                    }

                    complete = true;
                    // The chosen entity replaces the model; the row's first and editable flags are
                    // copied over.
                    PetEntity previousModel = mModel;
                    mModel = mPetsModels.get(position - 1);
                    mModel.setComplete(true);
                    mModel.setFirst(previousModel.isFirst());
                    mModel.setEditable(previousModel.isEditable());
                    mBaseModel.setModel(mModel);
                    dataChanged();
                } else {
                    // Unlike a real choice, picking the header keeps the current entity. It only
                    // marks that entity incomplete, and nothing is reported.
                    complete = false;
                    mModel.setComplete(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        spPets.setOnItemSelectedListener(spinnerPetsListener);
    }

    private void setUsersPet() {
        if (mModel.isComplete()) {
            // Armed before the programmatic setSelection, so that selection is not handled as a
            // user choice. The flag is armed even when no pet matches.
            firstBind = true;
            for (int i = 0; i < mPetsModels.size(); i++) {
                // Matches by id, so a null id never matches and the spinner stays where it is.
                if(mModel.getId() != null
                        && mPetsModels.get(i).getId().equals(mModel.getId())) {
                    PetEntity petEntity = mPetsModels.get(i);

                    spPets.setSelection(i + 1, false);
                    complete = true;
                    petEntity.setComplete(true);
                    petEntity.setFirst(mModel.isFirst());
                    petEntity.setEditable(mModel.isEditable());
                    mModel = petEntity;
                    mBaseModel.setModel(mModel);

                    break;
                }
            }
        } else {
            // firstBind is not armed on this path, so a resulting position-0 callback runs the
            // header branch.
            spPets.setSelection(0);
        }
    }

    private void showPetsList() {
        PetsRemoteDataSource localDataSource = PetsRemoteDataSource.getInstance();
        PetsRepository petsRepository = PetsRepository.getInstance(localDataSource);
        petsRepository.loadPets(new LoadDataCallBack<List<PetEntity>>() {
            @Override
            public void onDataLoaded(List<PetEntity> petModels) {
                mPetsModels = petModels;

                List<String> list = new ArrayList<>();
                for (PetEntity pet : mPetsModels) {
                    list.add(pet.getType());
                }

                // The header shifts every pet type by one, matching the p - 1 lookup in the
                // selection listener.
                list.add(0, "Select Pet");

                initAdapter(list);

                // Runs after initAdapter, so the spinner already has entries to select.
                setUsersPet();
            }

            @Override
            public void onDataNotAvailable() {
                //do nothing
            }
        });
    }
}
