/*
 * Drives one chat screen: it fetches the dialog, waits for the user's profile, pages messages from
 * the server into view rows with day headers, then takes live messages from the socket. With a
 * dialog id the chain runs loadDialog, then loadMyProfile, then loadMessages, which finally asks
 * the view to connect to the socket. With a DialogEntity nothing here starts loading, so
 * loadMessages is the entry point. isEventLoad allows one fetch at a time and isLastPage stops
 * paging. Header state (mLastTime, mTitleCount, todayMessagesExist, mLiveTime) is shared by page
 * building and receivedMessage.
 */
package brabevel.social.ui.chat;

import android.support.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.messages.GetDialogDetailsUseCase;
import brabevel.social.domain.interactor.messages.GetMessagesUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.chat.model.AuthorModel;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

/**
 * Presenter for the chat view.
 */

public class ChatPresenter implements ChatContract.Presenter {
    /**
     * Page size: loadMore requests this many, and any page shorter than this marks the end of the
     * history.
     */
    private static final int LIMIT = 20;
    private ChatContract.View mView;
    private DialogEntity mDialogModel;
    private List<BaseModel> mModelList;
    private List<MessageModel> mMessagesList;
    private ChatRepository mRepository;
    /**
     * True while a dialog or message request is in flight; loadMessages and loadMore return at
     * once while it is set.
     */
    private boolean isEventLoad;
    /**
     * Starts true so loadMore does nothing before the first page has arrived.
     */
    private boolean isLastPage = true;
    /**
     * Set once a header labelled "Today" is built from history; from then on receivedMessage adds
     * no live headers.
     */
    private boolean todayMessagesExist = false;
    /**
     * Day of the group being built: seeded from a page's first message, moved at each day change,
     * and read by the no-argument header formatter. loadMessages does not reset it.
     */
    private Calendar mLastTime;
    // The day of the last live header; live messages leave mLastTime to the older pages.
    private Calendar mLiveTime;
    private String mLastTitle;
    /**
     * Headers built by the no-argument formatter; loadMore subtracts it from mModelList's size to
     * count message rows.
     */
    private int mTitleCount;

    /**
     * Creates the presenter and loads the dialog by its id.
     *
     * @param view     - view
     * @param dialogId - id of the dialog
     */
    ChatPresenter(@NonNull ChatContract.View view, ChatRepository repository, Long dialogId) {
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mRepository = repository;
        // mDialogModel stays null until this returns a dialog, so getTitle shows "Chat" in the
        // meantime.
        loadDialog(dialogId);
        initData();

    }

    /**
     * Creates the presenter for an already loaded dialog.
     *
     * @param view  - view
     * @param model - DialogModel
     */
    ChatPresenter(@NonNull ChatContract.View view, ChatRepository repository, DialogEntity model) {
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // No request is started here; messages load only when loadMessages is called.
        mDialogModel = model;
        mRepository = repository;
        initData();

    }

    private void initData() {
        mModelList = new ArrayList<>();
        mMessagesList = new ArrayList<>();
        mLastTitle = "";
    }

    @Override
    public void start() {

    }

    private void loadDialog(Long dialogId) {
        // An id of -1 aborts, leaving mDialogModel null, so loadMessages keeps returning early and
        // getTitle keeps returning "Chat".
        if (dialogId == -1) {
            Logger.e("Not correct dialog id");
            return;
        }
        // Holds off any loadMessages call until the dialog has arrived.
        isEventLoad = true;
        new GetDialogDetailsUseCase().buildUseCase(dialogId, new LoadDataCallBack<DialogEntity>() {
            @Override
            public void onDataLoaded(DialogEntity data) {
                mDialogModel = data;
                // Cleared before loadMyProfile so the isEventLoad guard in loadMessages lets the
                // chained call through.
                isEventLoad = false;
                mView.updateToolbarTitle();
                loadMyProfile();
            }

            @Override
            public void onDataNotAvailable() {
                isEventLoad = false;
                Logger.e("Dialog not loaded");
            }
        });
    }

    /**
     * The loaded profile is not used here; messages are requested only after the profile request
     * succeeds, and either failure ends the chain.
     */
    private void loadMyProfile() {
        new GetProfileUseCase().buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataLoaded(ProfileEntity data) {
                loadMessages();
            }

            @Override
            public void onDataNotAvailable() {

            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
            }
        });
    }

    /**
     * Load List<MessageModel> for adapters
     * after that connect to Socket.io
     */
    @Override
    public void loadMessages() {
        // Does nothing while a request runs or before a dialog is known.
        if (isEventLoad || mDialogModel == null) {
            return;
        }

        mView.showWaitingIndicator(true);
        mModelList.clear();
        mMessagesList.clear();
        // Stays false until the response, where it is set from the page size before rows are
        // built, so a short first page gets its closing header.
        isLastPage = false;
        isEventLoad = true;

        new GetMessagesUseCase()
                .buildUseCase(mDialogModel.getId(), null, null, new LoadDataCallBack<List<MessageModel>>() {
                    @Override
                    public void onDataLoaded(List<MessageModel> data) {
                        // For example 7 messages make this the last page, while 20 mean older
                        // pages may remain.
                        isLastPage = data.size() < LIMIT;
                        isEventLoad = false;
                        mMessagesList.addAll(data);
                        // The first page replaces mModelList, and the whole list goes to the view.
                        mModelList = createBaseModelMessageList(data);
                        mView.showMessages(mModelList);
                        mView.showWaitingIndicator(false);
                        // The socket is connected only after history is shown, so live messages
                        // find mLastTime already seeded when history had messages.
                        mView.connectToSocket();
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                        mView.showWaitingIndicator(false);
                        isEventLoad = false;
                    }
                });
    }

    private void getMessagesFromStorage() {
        mRepository.getMessagesForDialog(mDialogModel.getId(), new LoadDataCallBack<List<MessageModel>>() {

            @Override
            public void onDataLoaded(List<MessageModel> data) {
                mMessagesList.addAll(data);
                mView.showMessages(createBaseModelMessageList(data));
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Storage is empty");
            }
        });
    }

    @Override
    public void loadMore(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition) {
        // Skips when busy, at the end, not scrolled to the bottom, or holding fewer than LIMIT
        // message rows. Example: 10 visible from position 12 with 22 total reaches the bottom; 22
        // rows minus 2 headers leaves 20 messages, so a page loads.
        if (isEventLoad || isLastPage || (visibleItemCount + firstVisibleItemPosition) < totalItemCount
                || mModelList.size() - mTitleCount < LIMIT) {
            return;
        }

        isEventLoad = true;
        mView.showLoadingFooter(true);

        new GetMessagesUseCase()
                .buildUseCase(mDialogModel.getId(), mMessagesList.get(mMessagesList.size() - 1).getId(), LIMIT,
                        new LoadDataCallBack<List<MessageModel>>() {
                            @Override
                            public void onDataLoaded(List<MessageModel> data) {
                                // Set before rows are built so the final page ends with a header
                                // for its last day.
                                isLastPage = data.size() < LIMIT;
                                mMessagesList.addAll(data);
                                List<BaseModel> list = createBaseModelMessageList(data);
                                mModelList.addAll(list);
                                mView.showLoadingFooter(false);
                                // Only the new rows go to the view, while mModelList keeps every
                                // row for the next row count.
                                mView.showMessages(list);
                                isEventLoad = false;
                            }

                            @Override
                            public void onDataNotAvailable() {
                                mView.showLoadingFooter(false);
                                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                                isEventLoad = false;
                            }
                        });
    }

    @Override
    public String getDialogToken() {
        return mDialogModel.getToken();
    }

    @Override
    public boolean receivedMessage(MessageModel messageModel) {
        // Messages for another dialog are refused with false.
        if (!mDialogModel.getId().equals(messageModel.getDialog().getId())) {
            return false;
        }

        // If the repository reports false, the message is not shown and false is returned.
        if (!mRepository.removeMessage(messageModel)) {
            return false;
        }

        // With no history day known, the first live message gets a header for its own day and
        // seeds mLastTime.
        if (mLastTime == null) {
            mLastTime = Calendar.getInstance();
            mView.showNewMessage(convertToBaseModel(formattedStringForChatHeader(messageModel.getCreatedAt()), HolderType.HEADER));
            mLastTime.setTime(TimeUtils.getInstance().getDateFromString(messageModel.getCreatedAt(), TimeUtils.Formatters.UTCFormat));
        }

        // Because mLastTime was set above, the same-day check passes right after a first header,
        // so no second header appears. After a live header the check is against its day.
        if (!todayMessagesExist && !compareForDayMessagesTime(mLiveTime != null ? mLiveTime : mLastTime, messageModel.getCreatedAt())) {
            mView.showNewMessage(convertToBaseModel(formattedStringForChatHeader(messageModel.getCreatedAt()), HolderType.HEADER));
            mLiveTime = Calendar.getInstance();
            mLiveTime.setTime(TimeUtils.getInstance().getDateFromString(messageModel.getCreatedAt(), TimeUtils.Formatters.UTCFormat));
        }

        // Rows are mine when the cached profile id equals the sender id. Live rows go only to the
        // view, not into mModelList or mMessagesList.
        mView.showNewMessage(convertToBaseModel(messageModel, ProfileRepository.getProfileDataFromCash().getId().equals(messageModel.getUserId()) ? HolderType.MY_MESSAGE_HOLDER :
                HolderType.MEMBER_MESSAGE_HOLDER));
        return true;
    }

    @Override
    public BaseModel getLoadingFooter() {

        // A new footer row is built on each call.
        BaseModel model = new BaseModel();
        model.setType(HolderType.LOADING_FOOTER_HOLDER);
        return model;

    }

    @Override
    public String getTitle() {
        if (mDialogModel == null) {
            return "Chat";
        }

        // Shows the other participant: user 0, or user 1 when user 0 is the current profile.
        AuthorModel model = mDialogModel.getUsers().get(0);
        if (mDialogModel.getUsers().get(0).getId()
                .equals(ProfileRepository.getProfileDataFromCash().getId())) {
            model = mDialogModel.getUsers().get(1);
        }

        return model.getName() + " " + model.getLastName();
    }

    private List<BaseModel> createBaseModelMessageList(List<MessageModel> messageList) {
        // An empty page adds no header and leaves mLastTime unchanged.
        if (messageList == null || messageList.isEmpty()) {
            return new ArrayList<>();
        }
        List<BaseModel> list = new ArrayList<>();

        // Seeded from the first message so that message gets no header in front of it.
        if (mLastTime == null) {
            mLastTime = Calendar.getInstance();
            mLastTime.setTime(TimeUtils.getInstance()
                    .getDateFromString(messageList.get(0).getCreatedAt(), TimeUtils.Formatters.UTCFormat));
        }
        for (MessageModel model : messageList) {

            // The header is labelled from mLastTime before it moves, so it names the day just
            // finished and follows that group. Example with messages today, today, yesterday on a
            // last page: message, message, "Today", message, "Yesterday".
            if (!compareForDayMessagesTime(mLastTime, model.getCreatedAt())) {
                list.add(convertToBaseModel(formattedStringForChatHeader(), HolderType.HEADER));
                mLastTime.setTime(TimeUtils.getInstance()
                        .getDateFromString(model.getCreatedAt(), TimeUtils.Formatters.UTCFormat));
            }

            list.add(convertToBaseModel(model, ProfileRepository.getProfileDataFromCash().getId().equals(model.getUserId()) ?
                    HolderType.MY_MESSAGE_HOLDER : HolderType.MEMBER_MESSAGE_HOLDER));
        }

        // On the last page a header closes the final group, since no later day change would add
        // one.
        if (isLastPage)
            list.add(convertToBaseModel(formattedStringForChatHeader(), HolderType.HEADER));

        return list;
    }

    private BaseModel convertToBaseModel(Object model, HolderType type) {
        BaseModel baseModel = new BaseModel();
        baseModel.setType(type);
        baseModel.setModel(model);

        return baseModel;
    }

    /**
     * True when the parsed time falls on the same calendar year, month and day as the given day, in
     * the default time zone. The day must be non-null.
     */
    private boolean compareForDayMessagesTime(Calendar day, String time) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(TimeUtils.getInstance().getDateFromString(time, TimeUtils.Formatters.UTCFormat));

        return day.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                day.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                day.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);

    }

    private String formattedStringForChatHeader() {

        // Counted on every call, and each call's result is added to a page as a header row.
        mTitleCount++;
        Calendar cal = Calendar.getInstance();

        if (cal.get(Calendar.YEAR) == mLastTime.get(Calendar.YEAR) &&
                cal.get(Calendar.MONTH) == mLastTime.get(Calendar.MONTH) &&
                cal.get(Calendar.DAY_OF_MONTH) == mLastTime.get(Calendar.DAY_OF_MONTH)) {
            // Remembered so receivedMessage will not add a second "Today" header.
            todayMessagesExist = true;
            return "Today";
        } else {
            // Moves now back one day to test for yesterday.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            if (cal.get(Calendar.YEAR) == mLastTime.get(Calendar.YEAR) &&
                    cal.get(Calendar.MONTH) == mLastTime.get(Calendar.MONTH) &&
                    cal.get(Calendar.DAY_OF_MONTH) == mLastTime.get(Calendar.DAY_OF_MONTH)) {
                return "Yesterday";
            } else {
                if (cal.get(Calendar.YEAR) == mLastTime.get(Calendar.YEAR)) {
                    return TimeUtils.getInstance().getTimeFormatted(mLastTime.getTimeInMillis(), TimeUtils.Formatters.ChatTime);
                } else {
                    return TimeUtils.getInstance().getTimeFormatted(mLastTime.getTimeInMillis(), TimeUtils.Formatters.ChatTimeWithYear);

                }
            }
        }
    }

    /**
     * This labels the given message time relative to now, in the same way as the other overload.
     * It leaves mLastTime, todayMessagesExist and mTitleCount unchanged: live headers are not in
     * mModelList.
     */
    private String formattedStringForChatHeader(String messageTime) {

        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        // The time is parsed with UTCFormat, and the day fields are then read in the default time
        // zone.
        cal.setTime(TimeUtils.getInstance().getDateFromString(messageTime, TimeUtils.Formatters.UTCFormat));

        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
            return "Today";
        } else {
            now.add(Calendar.DAY_OF_MONTH, -1);
            if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                    now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                    now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                return "Yesterday";
            } else {
                if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                    return TimeUtils.getInstance().getTimeFormatted(cal.getTimeInMillis(), TimeUtils.Formatters.ChatTime);
                } else {
                    return TimeUtils.getInstance().getTimeFormatted(cal.getTimeInMillis(), TimeUtils.Formatters.ChatTimeWithYear);

                }
            }
        }
    }


}
