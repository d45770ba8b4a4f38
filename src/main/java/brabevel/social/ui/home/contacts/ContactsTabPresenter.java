/*
 * Presents the contacts tab: it fetches one page of contact requests and contacts, flattens them
 * into typed rows with a header per non-empty section, and hands the list to the view, then
 * fetches more pages as the user scrolls to the end. Clicks on rows block a user, change a
 * subscription, or accept or decline a request, and the view's rows and header counts are changed
 * locally while the server call runs. The list fields, counters, loading flags and a generation
 * number are shared by every callback. loadContacts must run before loadMore, because it sets the
 * search text and the list that paging measures.
 */
package brabevel.social.ui.home.contacts;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.main_screens.ContactsScreenEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.common.contacts.ContactsRepository;
import brabevel.social.domain.interactor.GetUserProfileUseCase;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.ContactSubscribeUseCase;
import brabevel.social.domain.interactor.contact.ManageRequestContactUseCase;
import brabevel.social.domain.interactor.main_screens.GetContactsScreenDataUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.contacts.TitleContactsListModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;

import static brabevel.social.model.HolderType.CONTACT_HOLDER;
import static brabevel.social.model.HolderType.CONTACT_REQUEST_HOLDER;
import static brabevel.social.model.HolderType.TITLE_CONTACT_HOLDER;
import static brabevel.social.model.HolderType.TITLE_REQUEST_CONTACT_HOLDER;
import static brabevel.social.utils.social_app_utils.EventDataSupport.getMatchedCategoriesColors;
import static brabevel.social.utils.social_app_utils.EventDataSupport.getMatchedInterestList;

public class ContactsTabPresenter implements ContactsContract.IPresenter {

    /**
     * Headers built by the latest generateDataForAdapter call; it resets this to zero and getTitle
     * increments it. Being static, it is shared by every instance of the class.
     */
    private static int currentCountTitle;
    /**
     * Headers built since the last loadContacts, subtracted from mFilter's size to count real rows
     * when paging.
     */
    private static int countTitle;
    /**
     * Page size for both the first page and each further page.
     */
    private static int LIMIT = 10;
    private ContactsContract.IView mView;
    private final GetContactsScreenDataUseCase mGetContactsScreenDataUseCase;
    private final ManageRequestContactUseCase mManageRequestContactUseCase;
    private final ContactSubscribeUseCase mContactSubscribeUseCase;
    private final BlockUnblockUserUseCase mBlockUnblockUserUseCase;
    private final GetUserProfileUseCase mGetUserProfileUseCase;
    /**
     * Replaced with a new list on each loadContacts; checkTitle scans it so a section header is
     * added only once across pages.
     */
    private List<BaseModel> mFilter;
    /**
     * Section totals shown in the headers: set from the server's counts, then adjusted by clicks,
     * loaded profiles and setCountItems.
     */
    private int countRequestItems;
    private int countContactsItems;
    private String mSearchText;
    /**
     * Incremented by each loadContacts; callbacks compare it with the value they captured and drop
     * their result if it has moved on.
     */
    private int mLoadGeneration = 0;
    /**
     * True while a page request is in flight; loadMore starts nothing while it is set.
     */
    private boolean isEventLoad = false;
    private boolean isLastPage = false;
    /**
     * Error message for which no message is shown to the user; any other message shows the generic
     * text.
     */
    private static final String SERVER_ERROR = "server_error";

    ContactsTabPresenter(@NonNull ContactsContract.IView view,
                         GetContactsScreenDataUseCase getContacts,
                         GetUserProfileUseCase getUserProfileUseCase,
                         ManageRequestContactUseCase manageRequestCase,
                         ContactSubscribeUseCase contactSubscribeUseCase,
                         BlockUnblockUserUseCase blockUnblockUserUseCase) {
        mView = view;
        mGetContactsScreenDataUseCase = getContacts;
        mManageRequestContactUseCase = manageRequestCase;
        mContactSubscribeUseCase = contactSubscribeUseCase;
        mBlockUnblockUserUseCase = blockUnblockUserUseCase;
        mGetUserProfileUseCase = getUserProfileUseCase;
        mFilter = new ArrayList<>();
    }

    @Override
    public void onItemClicked(BaseModel model, int position) {
        // Rows without an action type ignore clicks, as do action types the switch does not list.
        if (model.getActionType() == null) {
            return;
        }
        switch (model.getActionType()) {
            case BLOCK_USER:
                // The block request is sent and the row removed at once; blockUser only logs the
                // outcome, so the row stays removed either way.
                blockUser(((ContactEntity) model.getModel()).getId());
                // Blocking ends the contact on the server, so the row goes as a declined request's
                // does; left, it would offer a subscribe the server refuses.
                mView.removeItemFromAdapter(position, model.getType());
                countContactsItems--;
                mView.updateCountItems(countContactsItems, TITLE_CONTACT_HOLDER);
                break;
            case SUBSCRIBE_CONTACT:
                ContactEntity contactId = ((ContactEntity) model.getModel());
                // The entity's subscribed flag is passed as it is read, and only decides the
                // request and which message follows; the row and counts do not change.
                subscribeContact(contactId.getId(), contactId.getSubscribed());
                break;
            case REQUEST_TO_CONTACTS:
                ContactEntity request = (ContactEntity) model.getModel();
                // The approved flag on the pivot chooses between accept and decline. On accept,
                // removal uses the old request type, so setType must come after it; the same model
                // then moves to the contacts section, e.g. 3 requests and 5 contacts become 2 and
                // 6.
                if (request.getPivot().getApproved()) {
                    manageRequestContacts(request.getId(), true);
                    mView.removeItemFromAdapter(position, model.getType());
                    model.setType(CONTACT_HOLDER);
                    mView.addItemToAdapter(model);
                    countRequestItems--;
                    countContactsItems++;
                    mView.updateCountItems(countRequestItems, TITLE_REQUEST_CONTACT_HOLDER);
                    mView.updateCountItems(countContactsItems, TITLE_CONTACT_HOLDER);
                } else {
                    manageRequestContacts(request.getId(), false);
                    mView.removeItemFromAdapter(position, model.getType());
                    countRequestItems--;
                    mView.updateCountItems(countRequestItems, TITLE_REQUEST_CONTACT_HOLDER);
                }
                break;
        }
    }

    @Override
    public void manageRequestContacts(final Long id, final boolean accept) {
        // Only a failure is reported to the user; on success the returned Boolean is not read, and
        // an add-to-friends event is logged only for an accept.
        mManageRequestContactUseCase.buildUseCase(id, accept, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean isSuccess) {
                if (accept) {
                    mView.logAddToFriendsEvent();
                }

            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void loadMore(int firstVisibleItem, int totalItemCount, int visibleItemCount) {

        // Paging starts only when nothing is loading, the end was not reached, the visible window
        // touches the last item (5 + 8 >= 13), and at least a full page of rows is held: with 2
        // headers and 10 rows, 12 - 2 = 10 passes.
        if (!isEventLoad && !isLastPage && firstVisibleItem + visibleItemCount >= totalItemCount && mFilter.size() - countTitle >= LIMIT) {
            isEventLoad = true;
            mView.showLoadingFooter(true);
            final int generation = mLoadGeneration;
            // mFilter is the list the view shows, so the footer just added is in it: the offset,
            // size less titles less that footer, is the number of rows held. With two headers and
            // ten rows it is 13 - 2 - 1 = 10, and the server skips that many.
            mGetContactsScreenDataUseCase.buildUseCase(mSearchText, false, (mFilter.size() - countTitle - 1), LIMIT, new LoadDataWithMessageCallBack<ContactsScreenEntity>() {
                @Override
                public void onDataLoaded(ContactsScreenEntity contactsScreenEntity) {
                    // A superseded page is dropped without touching the flags, since the newer
                    // loadContacts owns them.
                    if (generation != mLoadGeneration) return;
                    List<BaseModel> list = generateDataForAdapter(contactsScreenEntity);
                    mView.showLoadingFooter(false);
                    mView.addEventsToList(list);
                    isEventLoad = false;
                    // generateDataForAdapter adds a header only for a section not yet in mFilter,
                    // so this counts the page's rows: 4 contacts and no new header give 4 < 10, so
                    // no page follows.
                    if (list.size() - currentCountTitle < LIMIT) {
                        isLastPage = true;
                        mView.showLastItem();
                    }
                }

                @Override
                public void onDataNotAvailableWithMessage(String errorMessage) {
                    if (generation != mLoadGeneration) return;
                    isEventLoad = false;
                    mView.showLoadingFooter(false);
                    // For the server error the footer is hidden and no message is shown.
                    if (errorMessage.equals(SERVER_ERROR)) {
                        return;
                    }
                    mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));                }

                @Override
                public void onDataNotAvailable() {
                    if (generation != mLoadGeneration) return;
                    mView.showLoadingFooter(false);
                    mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                    isEventLoad = false;
                }
            });
        }
    }

    @Override
    public void loadContacts(String match, boolean isRefresh) {
        // Kept so later pages query the same text.
        mSearchText = match;
        // A reload started while a load or page is in flight supersedes it, and the earlier
        // request's results are ignored, so the list matches the query that loadMore uses.
        final int generation = ++mLoadGeneration;
        mView.showWaitingIndicator(true);
        ContactsRepository.destroyInstance();
        // Set before the request so loadMore cannot page while the first page is pending.
        isEventLoad = true;
        isLastPage = false;
        // With the header count reset and mFilter emptied, checkTitle finds no headers, so the
        // first page gets its section headers again.
        countTitle = 0;
        mFilter = new ArrayList<>();


        // Offset 0 fetches the first page; isRefresh is passed through unchanged.
        mGetContactsScreenDataUseCase.buildUseCase(match, isRefresh, 0, LIMIT, new LoadDataWithMessageCallBack<ContactsScreenEntity>() {

            @Override

            public void onDataLoaded(ContactsScreenEntity screenEntity) {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showWaitingIndicator(false);
                // The counts are set before the rows are built because getTitle copies them into
                // the header models.
                countRequestItems = screenEntity.getRequestsCount();
                countContactsItems = screenEntity.getContactsCount();
                mFilter.addAll(generateDataForAdapter(screenEntity));
                mView.showContacts(mFilter);
                // Headers count here too: 2 headers and 7 rows give 9 < 10, the last page; 2
                // headers and 8 rows are not marked, but loadMore's row test (10 - 2 = 8 < 10)
                // still stops paging.
                isLastPage = mFilter.size() < LIMIT;
            }


            @Override
            public void onDataNotAvailableWithMessage(String errorMessage) {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showWaitingIndicator(false);
                // As in paging, the server error hides the indicator without a message.
                if (errorMessage.equals(SERVER_ERROR)) {
                    return;
                }
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }


            @Override
            public void onDataNotAvailable() {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showWaitingIndicator(false);
            }
        });

    }

    @Override
    public BaseModel getTitle(HolderType type) {
        // Both counters rise on every call, even for a type that returns null; generateSubList
        // passes only the two title types.
        ++countTitle;
        ++currentCountTitle;
        BaseModel<TitleContactsListModel> mTitle = new BaseModel<>();
        TitleContactsListModel titleContactsListModel = new TitleContactsListModel();
        // Each header carries only its own section's count, taken from the current totals.
        switch (type) {
            case TITLE_REQUEST_CONTACT_HOLDER:
                mTitle.setType(type);
                titleContactsListModel.setCountRequestContacts(countRequestItems);
                mTitle.setModel(titleContactsListModel);
                return mTitle;
            case TITLE_CONTACT_HOLDER:
                mTitle.setType(type);
                titleContactsListModel.setCountContacts(countContactsItems);
                mTitle.setModel(titleContactsListModel);
                return mTitle;
            default:
                return null;
        }
    }

    @Override
    public void addContactClicked() {
        mView.openAddContactScreen();
    }


    @Override
    public BaseModel getLoadingFooter() {
        BaseModel mLoadingFooter = new BaseModel();
        mLoadingFooter.setType(HolderType.LOADING_FOOTER_HOLDER);
        return mLoadingFooter;
    }

    @Override
    public void setCountItems(HolderType type, int count) {
        if (type == HolderType.TITLE_REQUEST_CONTACT_HOLDER) {
            countRequestItems = count;
        } else if (type == HolderType.TITLE_CONTACT_HOLDER) {
            countContactsItems = count;
        }
    }

    @Override
    public void loadUserInfo(final Long id) {
        // Adds the loaded profile as a new contact row, raising the contacts count and hiding the
        // empty state. A failure with a message is only logged; one without a message shows the
        // generic text.
        mGetUserProfileUseCase.buildUseCase(id, new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String errorMessage) {
                Logger.e(errorMessage);
            }

            @Override
            public void onDataLoaded(ProfileEntity profileEntity) {
                countContactsItems++;
                mView.updateCountItems(countContactsItems, TITLE_CONTACT_HOLDER);
                mView.addItemToAdapter(generateContact(profileEntity));
                mView.showEmptyState(false);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });

    }

    /**
     * Builds a contact row from a profile, deriving colours and matched interests from its
     * categories the same way server rows get them.
     */
    private BaseModel generateContact(ProfileEntity profileEntity) {
        ContactEntity contactEntity = new ContactEntity();
        contactEntity.setId(profileEntity.getId());
        contactEntity.setName(profileEntity.getName());
        contactEntity.setLastName(profileEntity.getLastName());
        contactEntity.setColorsMap(getMatchedCategoriesColors(profileEntity.getCategories()));
        contactEntity.setMatchedCategoriesList(getMatchedInterestList(profileEntity.getCategories()));
        contactEntity.setGender(profileEntity.getGender());
        contactEntity.setPhoto(profileEntity.getPhoto());
        return new BaseModel<>(CONTACT_HOLDER, contactEntity);
    }

    private List<BaseModel> generateDataForAdapter(ContactsScreenEntity entity) {
        // Reset so currentCountTitle counts only the headers built in this call; requests always
        // come before contacts.
        currentCountTitle = 0;
        List<BaseModel> requestList = generateSubList(TITLE_REQUEST_CONTACT_HOLDER, entity.getRequests(), CONTACT_REQUEST_HOLDER);
        List<BaseModel> resultList = new ArrayList<>(requestList);
        List<BaseModel> contactsList = generateSubList(TITLE_CONTACT_HOLDER, entity.getContacts(),CONTACT_HOLDER);
        resultList.addAll(contactsList);
        return resultList;
    }

    private List<BaseModel> generateSubList(HolderType titleType, List<ContactEntity> entities, HolderType contactType) {
        // An empty section yields no rows and no header, so its header never appears.
        if (entities.isEmpty()) {
            return new ArrayList<>();
        }
        List<BaseModel> outputList = new ArrayList<>();
        if (!checkTitle(titleType)) {
            outputList.add(getTitle(titleType));
        }
        // Each entity is changed in place with its derived colours and interests before being
        // wrapped in a row of the given holder type.
        for (ContactEntity requestEntity: entities) {
            requestEntity.setColorsMap(getMatchedCategoriesColors(requestEntity.getCategories()));
            requestEntity.setMatchedCategoriesList(getMatchedInterestList(requestEntity.getCategories()));
            outputList.add(new BaseModel<>(contactType, requestEntity));
        }
        return outputList;
    }

    private boolean checkTitle(HolderType type) {
        // A linear scan of mFilter for a row of the given type.
        for (BaseModel mBaseModel : mFilter) {
            if (mBaseModel.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void subscribeContact(final Long id, final boolean subscribe) {
        mContactSubscribeUseCase.buildUseCase(id, subscribe, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                if (subscribe) {
                    mView.showMessage(ResourcesUtil.getString(R.string.subscribed_msg));
                } else {
                    mView.showMessage(ResourcesUtil.getString(R.string.unsubscribed_msg));
                }
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("error subscribeContact " + subscribe);
            }
        });
    }

    private void blockUser(final Long id) {
        // true asks to block; both success and failure are only logged.
        mBlockUnblockUserUseCase.buildUseCase(id, true, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                Logger.e("User with " + id + " id blocked");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("User block error");
            }
        });
    }

    @Override
    public void start() {

    }
}
