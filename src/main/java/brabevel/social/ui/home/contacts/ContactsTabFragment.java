/*
 * Shows the contacts tab as one RecyclerView of BaseModel rows, each tagged with a HolderType:
 * request title, request rows, contacts title, contact rows, loading footer and a trailing empty
 * item. The presenter loads pages and pushes whole lists or single rows back through the IView
 * methods. EventBus events from elsewhere add incoming requests, fetch newly approved contacts,
 * remove deleted contacts, and trigger reloads or scroll-to-top. Title rows carry section counts,
 * recomputed by scanning the adapter and mirrored to the presenter through setCountItems, and a
 * title row is dropped once its section is empty. Search text changes are debounced on a Handler
 * whose pending work is cleared in onDestroy.
 */
package brabevel.social.ui.home.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.GetUserProfileUseCase;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.ContactSubscribeUseCase;
import brabevel.social.domain.interactor.contact.ManageRequestContactUseCase;
import brabevel.social.domain.interactor.main_screens.GetContactsScreenDataUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.contacts.TitleContactsListModel;
import brabevel.social.model.eventbus_models.ContactApprovedModel;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.ui.add_contact.AddContactActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.contacts.delegates.ContactsDelegate;
import brabevel.social.ui.home.contacts.delegates.ContactsTitleDelegate;
import brabevel.social.ui.home.contacts.delegates.RequestContactDelegate;
import brabevel.social.ui.home.contacts.delegates.RequestContactsTitleDelegate;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class ContactsTabFragment extends TabFragment implements ContactsContract.IView,
                                                                SwipeRefreshLayout.OnRefreshListener{

  /**
   * Firebase Analytics event name, logged with an empty parameter bundle by logAddToFriendsEvent.
   */
  private static final String ADDED_TO_FRIENDS_ANALYTIC_PARAM = "added_to_friends";

  @BindView(R.id.rv_contacts)
  public RecyclerView rvContacts;
  @BindView(R.id.rl_container)
  RelativeLayout rlContainer;
  @BindView(R.id.srl_swipe_refresh)
  public SwipeRefreshLayout srlSwipeRefresh;
  @BindView(R.id.ll_empty_state)
  public LinearLayout llEmptyState;
  @BindView(R.id.sv_search_contact)
  SearchView svSearchContact;

  private ContactsContract.IPresenter mPresenter;
  private LinearLayoutManager mLayoutManager;
  private ListDelegateAdapter<BaseModel> mAdapter;
  private FirebaseAnalytics mFirebaseAnalytics;
  /**
   * Used only to debounce search queries; its pending callbacks are dropped on every accepted
   * query change and in onDestroy.
   */
  private Handler mHandler;
  /**
   * Trimmed text of the last query sent or scheduled, so an edit that trims to the same text does
   * not reload; it is reset to empty when the search view closes with text in it.
   */
  private String mLastSearchQuery = "";

  public static ContactsTabFragment newInstance() {
    Bundle args = new Bundle();
    ContactsTabFragment fragment = new ContactsTabFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy; the subscriber methods below use mAdapter,
    // which exists only after setDataToFragmentViews has run.
    EventBus.getDefault().register(this);
    mPresenter = new ContactsTabPresenter(this, new GetContactsScreenDataUseCase(),
            new GetUserProfileUseCase(), new ManageRequestContactUseCase(), new ContactSubscribeUseCase(),
            new BlockUnblockUserUseCase());
    mHandler = new Handler();
    //set google analytics from screen name
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    mFirebaseAnalytics.setCurrentScreen(getActivity(), ContactsTabFragment.class.getSimpleName(),
                                        ResourcesUtil.getString(R.string.contacts) + " screen");
  }

  @Override
  protected void setDataToFragmentViews() {
    // initAdapter must run first, because the scroll listener added in initListeners reads
    // mLayoutManager, which initAdapter creates.
    initAdapter();
    initListeners();
    // Lets the search view widen to all available space instead of its default maximum width.
    svSearchContact.setMaxWidth(Integer.MAX_VALUE);
    srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));
    initCollapsibleKeyboard(rlContainer);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventAction(EventModelEB event) {
    // Only ACTION_UPDATE events addressed to this class reload the list, from scratch with no
    // query; other action types and subscribers are ignored.
    switch (event.getActionType()) {
      case ACTION_UPDATE:
        if(event.getSubscriberClassName().equals(ContactsTabFragment.class.getName())){
          mPresenter.loadContacts(null, true);
        }
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRequestContact(ContactEntity contactEntity){
    BaseModel model = new BaseModel(HolderType.CONTACT_REQUEST_HOLDER);
    contactEntity.setMatchedCategoriesList(EventDataSupport.getMatchedInterestList(contactEntity.getCategories()));
    contactEntity.setColorsMap(EventDataSupport.getMatchedCategoriesColors(contactEntity.getCategories()));
    model.setModel(contactEntity);
    if(!checkIfRequestExist(contactEntity)) {
      addRequestToAdapter(model);
      showEmptyState(false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onContactApproved(ContactApprovedModel contactApprovedModel){
    // Asks the presenter for full profile data only when the id is not already listed as a request
    // or contact row.
    if(!checkIfContactExist(contactApprovedModel.getId())) {
      mPresenter.loadUserInfo(contactApprovedModel.getId());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onScrollToTop(ScrollToTopModel scrollToTopModel){
    if(scrollToTopModel.getScreenType() == ScrollToTopModel.ScreenType.CONTACTS){
      rvContacts.scrollToPosition(0);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onContactDeleted(ProfileEntity profileEntity){
    // Removes contact rows whose id matches the deleted profile, then recounts contact rows so the
    // contacts title is updated or dropped. If the adapter is left with no rows, both presenter
    // counts are zeroed and the empty state shows.
    for (int i = 0; i < mAdapter.getItemCount(); i++) {
      BaseModel model = mAdapter.getData().get(i);
      if(model.getType() == HolderType.CONTACT_HOLDER &&
              ((ContactEntity)model.getModel()).getId().equals(profileEntity.getId())){
        removeItemFromAdapter(i, HolderType.CONTACT_HOLDER);
      }
    }
    updateCountItems(countTypes(HolderType.CONTACT_HOLDER), HolderType.TITLE_CONTACT_HOLDER);
    if(mAdapter.getItemCount() == 0) {
      mPresenter.setCountItems(HolderType.TITLE_CONTACT_HOLDER, 0);
      mPresenter.setCountItems(HolderType.TITLE_REQUEST_CONTACT_HOLDER, 0);
      showEmptyState(true);
    }
  }

  @Override
  public void onDestroy() {
    // Cancels pending debounced searches so they cannot reach the presenter after the fragment is
    // destroyed.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void initListeners(){
    srlSwipeRefresh.setOnRefreshListener(this);
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Forwards paging inputs on every scroll callback, including tiny movements; any threshold
        // for loading the next page is left to the presenter.
        mPresenter.loadMore(mLayoutManager.getChildCount(), mLayoutManager.getItemCount(),
                mLayoutManager.findFirstVisibleItemPosition());
      }
    };
    rvContacts.addOnScrollListener(scrollListener);
    svSearchContact.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Submit loads immediately with the trimmed query; returning false keeps the SearchView's
        // default submit handling.
        mPresenter.loadContacts(query.trim(), true);
        mLastSearchQuery = query.trim();
        return false;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        // Ignores edits that trim to the last query, e.g. typing "bob " after "bob".
        if(query.trim().equals(mLastSearchQuery)){
          return false;
        }
        mLastSearchQuery = query.trim();
        // Each new text cancels the previous pending load, so only text left unchanged for 500 ms
        // is sent; typing "a", "ab", "abc" in quick succession produces one load of "abc".
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() ->  mPresenter.loadContacts(query.trim(), true), 500);
        return false;
      }
    });

    svSearchContact.setOnCloseListener(() -> {
      // Closing with an empty query does nothing more; otherwise the unfiltered list is reloaded
      // and the remembered query cleared, and returning false lets the view collapse.
      if(TextUtils.isEmpty(svSearchContact.getQuery())){
        return false;
      }
      mPresenter.loadContacts(null, true);
      mLastSearchQuery = "";
      return false;
    });
  }

  @Override
  public void removeItemFromAdapter(int position, HolderType holderType) {
    mAdapter.removeItem(position);
    if(countTypes(holderType) == 0){
      if(holderType == HolderType.CONTACT_HOLDER) {
        mPresenter.setCountItems(HolderType.TITLE_CONTACT_HOLDER, 0);
      }else{
        mPresenter.setCountItems(HolderType.TITLE_REQUEST_CONTACT_HOLDER, 0);
      }
      mAdapter.removeItem(position - 1);
    }
  }

  private void addRequestToAdapter(BaseModel model){
    // With no request title yet, the title goes to index 0 and the request to index 1; otherwise
    // the request is inserted at index 1, the slot under a title at index 0.
    if(countTypes(HolderType.TITLE_REQUEST_CONTACT_HOLDER) == 0){
      mAdapter.addItem(0, mPresenter.getTitle(HolderType.TITLE_REQUEST_CONTACT_HOLDER));
      mAdapter.addItem(1, model);
    }else{
      mAdapter.addItem(1, model);
    }
    // Recounts request rows for the title, e.g. two existing requests plus this one sets it to 3.
    updateCountItems(countTypes(HolderType.CONTACT_REQUEST_HOLDER), HolderType.TITLE_REQUEST_CONTACT_HOLDER);
  }

  /**
   * Returns true only when the id already exists as a request row. A matching contact row is
   * removed, the contacts title is recounted and false is returned, so the caller adds the request
   * in its place; index tracks the position during the for-each scan.
   */
  private boolean checkIfRequestExist(ContactEntity request) {
    int index = 0;
    for (BaseModel model : mAdapter.getData()) {
      if(model.getType() == HolderType.CONTACT_REQUEST_HOLDER ||
              model.getType() == HolderType.CONTACT_HOLDER) {
        if(((ContactEntity)model.getModel()).getId().equals(request.getId())){
          if(model.getType() == HolderType.CONTACT_HOLDER) {
            mAdapter.removeItem(index);
            updateCountItems(countTypes(HolderType.CONTACT_HOLDER), HolderType.TITLE_CONTACT_HOLDER);
            return false;
          }else{
            return true;
          }
        }
      }
      index++;
    }
    return false;
  }

  /**
   * Matches the id against both request and contact rows; other row types are skipped because they
   * are not cast to ContactEntity.
   */
  private boolean checkIfContactExist(Long contactId) {
    for (BaseModel model : mAdapter.getData()) {
        if (model.getType() == HolderType.CONTACT_REQUEST_HOLDER ||
                model.getType() == HolderType.CONTACT_HOLDER) {
            if (((ContactEntity) model.getModel()).getId().equals(contactId)) {
                return true;
            }
        }
      }
    return false;
  }

  @Override
  public void addItemToAdapter(BaseModel model) {
    // When the row's type has no rows yet, the matching section title is appended at the end
    // first. The row itself is then inserted just below the contacts title; if there is no
    // contacts title, getTitlePosition returns -1 and the row goes to index 0.
    if(countTypes(model.getType()) == 0){
      if(model.getType() == HolderType.CONTACT_REQUEST_HOLDER){
        mAdapter.addItem(mAdapter.getItemCount(),
                mPresenter.getTitle(HolderType.TITLE_REQUEST_CONTACT_HOLDER));
      }else{
        mAdapter.addItem(mAdapter.getItemCount(),
                mPresenter.getTitle(HolderType.TITLE_CONTACT_HOLDER));
      }
    }
    mAdapter.addItem(getTitlePosition(HolderType.TITLE_CONTACT_HOLDER) + 1, model);
  }

  @Override
  public void showContacts(List<BaseModel> contacts) {
    // Replaces the whole list and shows the empty state only for a list of size zero.
    if(contacts.size() == 0) {
      showEmptyState(true);
    }else {
      showEmptyState(false);
    }
    mAdapter.updateItems(contacts);
  }

  @Override
  public void addEventsToList(List<BaseModel> items) {
    // Appends a loaded page after all rows already present.
    mAdapter.addItem(mAdapter.getItemCount(),items);
  }

  @Override
  public void openAddContactScreen() {
    startActivity(AddContactActivity.getLaunchedIntent(getActivity()));
  }

  @OnClick(R.id.iv_add_contact)
  void onAddClicked(){
    mPresenter.addContactClicked();
  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    // An expanded search view is collapsed whenever menu visibility changes; a non-null mPresenter
    // means onCreate has already run.
    if(mPresenter != null && !svSearchContact.isIconified()) {
      svSearchContact.setIconified(true);
    }
  }

  @Override
  public void showEmptyState(boolean show) {
    if(show){
      llEmptyState.setVisibility(View.VISIBLE);
    }else{
      llEmptyState.setVisibility(View.GONE);
    }
  }

  @Override
  public void logAddToFriendsEvent() {
    mFirebaseAnalytics.logEvent(ADDED_TO_FRIENDS_ANALYTIC_PARAM, new Bundle());
  }

  private void initAdapter(){
    mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

    mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
              .addDelegate(new RequestContactsTitleDelegate())
              .addDelegate(new RequestContactDelegate())
              .addDelegate(new ContactsTitleDelegate())
              .addDelegate(new ContactsDelegate())
              .addDelegate(new LoadingFooterDelegate())
              .addDelegate(new EmptyItemDelegate())
              .setListener(this::onItemClicked)
            .build();
    rvContacts.setLayoutManager(mLayoutManager);
    rvContacts.setAdapter(mAdapter);
  }

  @Override
  public void showMessage(String message) {
    // With no connection, a fixed toast replaces the given message and the empty state is shown;
    // an empty message with a connection shows nothing.
    if(!InternetUtil.isConnected()){
      DialogUtils.showToastWithMessage("No internet connection");
      llEmptyState.setVisibility(View.VISIBLE);
      return;
    }
    if(TextUtils.isEmpty(message)){
      return;
    }
    DialogUtils.showToastWithMessage(message);
  }

  @Override
  public void showLoadingFooter(boolean show) {
    // The footer is appended as the last row and later removed by deleting the last row, so hiding
    // it must follow showing it with nothing appended in between.
    if(show){
      mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
    }else{
      mAdapter.removeItem(mAdapter.getItemCount() - 1);
    }
  }

  @Override
  public void showLastItem() {
    // Appended after the last loaded row as an EMPTY_HOLDER row to mark the end of the list.
    BaseModel emptyItem = new BaseModel();
    emptyItem.setType(HolderType.EMPTY_HOLDER);
    mAdapter.addItem(mAdapter.getItemCount(),emptyItem);
  }

  @Override
  public void showWaitingIndicator(boolean show) {
    // The refresh listener is detached while the spinner state is set and reattached right after.
    srlSwipeRefresh.setOnRefreshListener(null);
    srlSwipeRefresh.setRefreshing(show);
    srlSwipeRefresh.setOnRefreshListener(this);
  }

  private void onItemClicked(BaseModel baseModel, int position){
    mPresenter.onItemClicked(baseModel, position);
  }

  /**
   * Linear scan over every adapter row; title counts are derived from this scan rather than
   * tracked separately.
   */
  private int countTypes(HolderType type){
    int count = 0;
    for (BaseModel model : mAdapter.getData()) {
      if(model.getType() == type){
        count++;
      }
    }
    return count;
  }

  /**
   * Returns the index of the first row with the given type, or -1 if none exists.
   */
  private int getTitlePosition(HolderType type){
    for (int i = 0; i < mAdapter.getData().size(); i++) {
      if(mAdapter.getData().get(i).getType().equals(type)){
        return i;
      }
    }
    return -1;
  }

  @Override
  public void updateCountItems(int count, HolderType holderType) {
    // A zero count zeroes the presenter's value and removes the title if it is still present; the
    // loop below then finds no title and ends without an update.
    if(count == 0){
      mPresenter.setCountItems(holderType, 0);
      // Only the title is left to go (if a removed row has not taken it already).
      if(getTitlePosition(holderType) != -1) {
        mAdapter.removeItem(getTitlePosition(holderType));
      }
    }
    // Finds the title row, writes the count into its section's field and redraws only that row;
    // e.g. three contact rows left sets the contacts title to 3. A non-title type leaves
    // everything unchanged.
    for (int i = 0; i < mAdapter.getData().size(); i++) {
      BaseModel title = mAdapter.getItem(i);
      if(title.getType() == holderType){
        TitleContactsListModel titleList = (TitleContactsListModel) title.getModel();
        if(holderType == HolderType.TITLE_REQUEST_CONTACT_HOLDER){
          titleList.setCountRequestContacts(count);
          mPresenter.setCountItems(holderType, count);
          mAdapter.updateItemByPosition(title, i);
          return;
        }else if(holderType == HolderType.TITLE_CONTACT_HOLDER){
          titleList.setCountContacts(count);
          mPresenter.setCountItems(holderType, count);
          mAdapter.updateItemByPosition(title, i);
          return;
        }
      }
    }
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reloads with no query in refresh mode, while the first load from loadData
    // passes false.
    mPresenter.loadContacts(null, true);
  }

  @Override
  protected void loadData() {
    mPresenter.loadContacts(null, false);
  }

  @Override
  protected int contentViewId() {
    return R.layout.fragment_contacts_tab;
  }
}
