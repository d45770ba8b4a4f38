/*
 * Drives the event details screen: it loads the event, then pages of its comments, into one list.
 * The list's first two rows are the event details (row 0) and the add-comment row (row 1), so
 * comments start at row 2. If no current profile is cached yet, the profile is fetched first and
 * the event load is retried. Clicks arrive as models tagged with an action type, and the handlers
 * post or delete comments, rebroadcast counts over EventBus, delete the event or post, or open a
 * chat with its owner. The busy flag isEventLoad is shared by the event load and every comment
 * page, so at most one of them runs at a time.
 */
package brabevel.social.ui.event.event_details;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import brabevel.social.R;
import brabevel.social.data.entity.CommentEntity;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.domain.interactor.event.DeleteEventUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.domain.interactor.event_details_comments.DeleteCommentUseCase;
import brabevel.social.domain.interactor.event_details_comments.GetEventCommentsUseCase;
import brabevel.social.domain.interactor.event_details_comments.PostCommentUseCase;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.eventbus_models.UpdateCommentsCountModel;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;
import brabevel.social.ui.home.events.EventsTabFragment;
import brabevel.social.ui.home.my_activity.MyActivityTabFragment;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class EventDetailsPresenter implements EventDetailsContract.IPresenter {
    /**
     * Header rows given to the view: the details model, then the add-comment model. It is cleared
     * on each fresh event load.
     */
    private List<BaseModel> mFilter;
    /**
     * Row of this event in the list screen that opened the details. It is sent with the joined
     * count so the events tab can update that row.
     */
    private int mEventPosition;

    /**
     * Page size for comment requests. A page shorter than this marks the last page, and paging
     * only starts once at least this many comments are held.
     */
    private final static int LIMIT = 10;
    /**
     * Seeded from the server's comment count. Successful posts and deletes then change it, and
     * each new value is broadcast.
     */
    private int mCommentsCount;
    /**
     * isEventLoad is set during the event fetch and during each comment page fetch, which blocks
     * scroll paging and repeat loads meanwhile. mDialogIsLoad blocks repeated chat creation.
     */
    private boolean isEventLoad = false, isLastPage = false, mDialogIsLoad = false;
    private EventEntity mEventEntity;
    private EventDetailsContract.IView mView;

    private final GetEventDetailsUseCase mGetEventDetailsUseCase;
    private final GetEventCommentsUseCase mGetEventCommentsUseCase;
    private final SendReportUseCase mSendReportUseCase;
    private final PostCommentUseCase mPostCommentUseCase;
    private final DeleteCommentUseCase mDeleteCommentUseCase;
    private final DeleteEventUseCase mDeleteEventUseCase;
    private final CreateDialogUseCase mCreateDialogUseCase;
    private final GetProfileUseCase mGetProfileUseCase;
    /**
     * Comments in load order, with locally added ones appended. Its size is the offset for the
     * next page, so local additions also raise that offset.
     */
    private List<CommentEntity> mCommentsList;

    EventDetailsPresenter(EventDetailsContract.IView view,
                          GetEventDetailsUseCase getEventDetailsUseCase,
                          GetEventCommentsUseCase getEventCommentsUseCase,
                          PostCommentUseCase postCommentUseCase,
                          DeleteCommentUseCase deleteCommentUseCase,
                          SendReportUseCase sendReportUseCase,
                          DeleteEventUseCase deleteEventUseCase,
                          CreateDialogUseCase createDialogUseCase,
                          GetProfileUseCase getProfileUseCase,
                          int eventPosition) {
        mView = view;
        mGetEventDetailsUseCase = getEventDetailsUseCase;
        mGetEventCommentsUseCase = getEventCommentsUseCase;
        mSendReportUseCase = sendReportUseCase;
        mPostCommentUseCase = postCommentUseCase;
        mDeleteCommentUseCase = deleteCommentUseCase;
        mDeleteEventUseCase = deleteEventUseCase;
        mCreateDialogUseCase = createDialogUseCase;
        mGetProfileUseCase = getProfileUseCase;
        mCommentsList = new ArrayList<>();
        mFilter = new ArrayList<>();
        mEventPosition = eventPosition;
    }

    @Override
    public void onItemClick(BaseModel model, int position) {
        // A click model without an action type is ignored.
        if (model.getActionType() == null) {
            return;
        }
        switch (model.getActionType()) {
            case ACTION_ADD:
                CommentEntity commentEntity = ((CommentEntity) model.getModel());
                // The comment is sent and shown at once, without waiting for the server. The count
                // is changed and broadcast only when the post succeeds; a failed post takes the
                // comment away again.
                postComment(commentEntity);
                addComment(commentEntity);
                break;
            case UPDATE_JOINED_COUNT:
                EventEntity eventEntity = ((EventEntity) model.getModel());
                // Two broadcasts go out: the new joined count for row mEventPosition of the events
                // tab, and a plain refresh request for the my-activity tab.
                mView.postToEventBus(new EventModelEB.EventModelEBBuilder(ActionType.UPDATE_JOINED_COUNT)
                        .subscriberClassName(EventsTabFragment.class.getName())
                        .position(mEventPosition).count(eventEntity.getUserСount()).build());
                mView.postToEventBus(new EventModelEB.EventModelEBBuilder(ActionType.ACTION_UPDATE)
                        .subscriberClassName(MyActivityTabFragment.class.getName()).build());
                break;
            case EVENT_DELETED:
                // This branch is also reached from deleteEvent and deletePost after a confirmed
                // delete.
                mView.postToEventBusUpdateEventList(new UpdateEventList());
                break;
            case ACTION_DELETE:
                // Only comment rows are handled. The row leaves the view at once, while the stored
                // list and the count change only when the server confirms.
                if (model.getType() == HolderType.COMMENT_HOLDER) {
                    mView.deleteItem(position);
                    deleteComment(((CommentEntity) model.getModel()).getId());
                }
                break;
            case JOINED:
                eventEntity = ((EventEntity) model.getModel());
                mView.showJoinedFunctional(eventEntity.isJoined());
                break;
            case SHOW_MAP:
                mView.showMap(((EventEntity) model.getModel()));
                break;
        }
    }

    @Override
    public BaseModel getLoadingFooter() {
        BaseModel model = new BaseModel();
        model.setType(HolderType.LOADING_FOOTER_HOLDER);
        return model;
    }

    @Override
    public void loadEventDetails(Long eventId) {
        // A cached id of -1 means no profile is loaded. The profile is fetched, and its success
        // callback calls this method again with the same id.
        if (ProfileRepository.getProfileDataFromCash().getId() == -1) {
            loadProfileData(eventId);
            return;
        }
        if (eventId == -1) {
            mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            return;
        }
        // A call made while the event or a comment page is loading is dropped.
        if (isEventLoad) return;
        // A fresh load discards the earlier rows, so repeated loads do not duplicate them.
        mCommentsList.clear();
        mFilter.clear();
        mView.showProgressBar(true);
        isEventLoad = true;
        mGetEventDetailsUseCase.buildUseCase(eventId, new LoadDataCallBack<EventEntity>() {
            @Override
            public void onDataLoaded(EventEntity eventEntity) {
                mEventEntity = eventEntity;
                // The details row must come before the add-comment row, because addComment and
                // postComment count comment rows from index 2.
                mFilter.add(generateEventDetailsModel(eventEntity));
                mFilter.add(generateAddCommentModel());
                // This runs after generateEventDetailsModel, which may already have replaced the
                // owner with the cached profile.
                mEventEntity.setMyEvent(checkToMyEvent(eventEntity.getUser()));
                mView.showEventDetailsData(mFilter, eventEntity);
                // The flag is cleared here because loadComments sets it again for the first page.
                isEventLoad = false;
                mCommentsCount = eventEntity.getCommentCount();
                loadComments();
                mView.showProgressBar(false);
            }

            @Override
            public void onDataNotAvailable() {
                isEventLoad = false;
                mView.showProgressBar(false);
                mView.showMessage("");
            }
        });
    }

    private BaseModel generateEventDetailsModel(EventEntity eventEntity) {
        // If the owner is the current user, the owner object is replaced with the cached profile.
        // Otherwise the owner gets category colours and matched interests computed from its
        // categories.
        ProfileEntity profileEntity = ProfileRepository.getProfileDataFromCash();
        if (profileEntity.getId().equals(eventEntity.getUser().getId())) {
            eventEntity.setUser(profileEntity);
        } else {
            eventEntity.getUser().setColorsMap(EventDataSupport.getMatchedCategoriesColors
                    (eventEntity.getUser().getCategories()));
            eventEntity.getUser().setMatchedInterestsList(EventDataSupport.getMatchedInterestList
                    (eventEntity.getUser().getCategories()));
        }
        Date updateCreateAtDate = new Date();
        Date tempDateEndEvent = TimeUtils.getInstance().
                getDateFromString(eventEntity.getEndDate(), TimeUtils.Formatters.UTCFormat);
        // mEventEntity is the same object as eventEntity at this point. The event counts as past
        // only if now is strictly later than the end; eventIsPast also treats the exact end
        // instant as past.
        if (updateCreateAtDate.getTime() > tempDateEndEvent.getTime())
            mEventEntity.setEventType(EventEntity.EventType.PAST);
        BaseModel model = new BaseModel();
        model.setModel(eventEntity);
        // The type "event" picks the event holder, and any other type picks the post holder.
        model.setType(eventEntity.getType().equals("event") ? HolderType.EVENT_DETAILS_HOLDER : HolderType.POST_DETAILS_HOLDER);
        return model;
    }

    @Override
    public void loadMoreComments(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isEventLoad && !isLastPage) {
            // Example: with 10 comments held, firstVisibleItem 3 and totalItemCount 12, 15 >= 10
            // and 10 >= LIMIT hold, so the page at offset 10 is requested. With fewer than LIMIT
            // comments held, no further page is requested.
            if ((firstVisibleItem + totalItemCount >= mCommentsList.size())
                    && totalItemCount >= 0 && mCommentsList.size() >= LIMIT) {
                loadComments();
            }
        }
    }

    @Override
    public void sendReport(SendReportUseCase.Params params) {
        // The outcome is only logged, and the view is not told.
        mSendReportUseCase.buildUseCase(params, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("report sent");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("report not sent");
            }
        });
    }

    @Override
    public boolean eventIsPast() {
        // This needs mEventEntity, so it is only meaningful after the event has loaded. Times are
        // compared against the device's current time.
        Date updateCreateAtDate = new Date();
        Date tempDateEndEvent = TimeUtils.getInstance().
                getDateFromString(mEventEntity.getEndDate(), TimeUtils.Formatters.UTCFormat);
        return (updateCreateAtDate.getTime() >= tempDateEndEvent.getTime());
    }

    @Override
    public EventEntity getEventEntity() {
        return mEventEntity;
    }

    private void loadComments() {
        isEventLoad = true;
        mView.showFooter(true);
        // The offset is the number of comments already held. For example, after one full page of
        // 10, the next request starts at 10.
        mGetEventCommentsUseCase.buildUseCase(mEventEntity.getId(),
                mCommentsList.size(), LIMIT, new LoadDataCallBack<List<CommentEntity>>() {
                    @Override
                    public void onDataLoaded(List<CommentEntity> newList) {
                        mView.showFooter(false);
                        mCommentsList.addAll(newList);
                        List<BaseModel> comments = generateCommentModels(newList);
                        mView.addItems(comments);
                        // A page shorter than LIMIT, including an empty one, stops further paging.
                        isLastPage = newList.size() < LIMIT;
                        isEventLoad = false;
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showFooter(false);
                        isEventLoad = false;
                        // isLastPage is left unchanged on failure, so a later scroll can try the
                        // same page again.
                        mView.showMessage("Comments not loaded");
                    }
                });
    }

    private List<BaseModel> generateCommentModels(List<CommentEntity> commentsList) {
        List<BaseModel> models = new ArrayList<>();
        ProfileEntity profileEntity = ProfileRepository.getProfileDataFromCash();
        for (CommentEntity commentEntity : commentsList) {
            // The current user's comments get the cached profile. Other authors only get category
            // colours, not matched interests.
            if (commentEntity.getUser().getId().equals(profileEntity.getId())) {
                commentEntity.setUser(profileEntity);
            } else {
                commentEntity.getUser().setColorsMap(EventDataSupport.getMatchedCategoriesColors
                        (commentEntity.getUser().getCategories()));
            }
            BaseModel model = new BaseModel();
            model.setModel(commentEntity);
            model.setType(HolderType.COMMENT_HOLDER);
            models.add(model);
        }
        return models;
    }

    private void postComment(CommentEntity commentEntity) {
        mPostCommentUseCase.buildUseCase(mEventEntity.getId(), commentEntity.getComment(),
                new LoadDataCallBack<Boolean>() {
                    @Override
                    public void onDataLoaded(Boolean aBoolean) {
                        // The count rises only on a confirmed post, and it is broadcast with the
                        // event id.
                        mCommentsCount++;
                        EventBus.getDefault().post(new UpdateCommentsCountModel(mEventEntity.getId(),
                                mCommentsCount));
                    }

                    @Override
                    public void onDataNotAvailable() {
                        // On failure, the comment shown at once by addComment has to be removed
                        // again from both the list and the view.
                        int index = mCommentsList.indexOf(commentEntity);
                        if (index != -1) {
                            // Comments posted after this one (no id yet) are shown above it, from
                            // row 2 down.
                            int row = 2;
                            // Example: the list is [a, b, c, d, e], where c, d and e were posted
                            // locally, and c fails, so index is 2. e sits at row 2 and d at row 3,
                            // so row becomes 4, which is where c is shown.
                            for (int i = index + 1; i < mCommentsList.size(); i++) {
                                if (mCommentsList.get(i).getId() == null) row++;
                            }
                            mCommentsList.remove(index);
                            mView.deleteItem(row);
                        }
                        mView.showMessage("Comment not posted, check your internet connection!");
                    }
                });
    }

    private void deleteComment(Long commentId) {
        mDeleteCommentUseCase.buildUseCase(commentId, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                // The first held comment with this id is removed. The view row was already removed
                // in onItemClick.
                for (int i = 0; i < mCommentsList.size(); i++) {
                    if (commentId.equals(mCommentsList.get(i).getId())) {
                        mCommentsList.remove(i);
                        break;
                    }
                }
                // The count drops on any confirmed delete, even when no held comment matched the
                // id.
                mCommentsCount--;
                EventBus.getDefault().post(new UpdateCommentsCountModel(mEventEntity.getId(),
                        mCommentsCount));
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Comment not deleted");
            }
        });
    }

    private void addComment(CommentEntity commentEntity) {
        BaseModel model = new BaseModel();
        model.setType(HolderType.COMMENT_HOLDER);
        model.setModel(commentEntity);
        // The comment is appended to the list but shown at row 2, the top of the comments. For
        // locally added comments, list order therefore runs opposite to row order.
        mCommentsList.add(commentEntity);
        mView.addItem(model, 2);
    }

    @Override
    public void deleteEvent(Long eventId) {
        // The progress bar is hidden on every outcome. A reply of false only hides it.
        mView.showProgressBar(true);
        mDeleteEventUseCase.buildUseCase(eventId, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean eventDeleted) {
                if (eventDeleted) {
                    BaseModel model = new BaseModel();
                    model.setActionType(ActionType.EVENT_DELETED);
                    // The EVENT_DELETED branch of onItemClick is reused to broadcast the list
                    // refresh. The position is not read there.
                    onItemClick(model, 0);
                    mView.showMessage(ResourcesUtil.getString(R.string.the_event_has_been_deleted));
                    mView.eventDeleted();
                }
                mView.showProgressBar(false);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressBar(false);
            }
        });
    }

    @Override
    public void deletePost(Long postId) {
        mView.showProgressBar(true);
        // The same use case as deleteEvent is used here; only the success message differs.
        mDeleteEventUseCase.buildUseCase(postId, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean eventDeleted) {
                if (eventDeleted) {
                    BaseModel model = new BaseModel();
                    model.setActionType(ActionType.EVENT_DELETED);
                    onItemClick(model, 0);
                    mView.showMessage(ResourcesUtil.getString(R.string.the_post_has_been_deleted));
                    mView.eventDeleted();
                }
                mView.showProgressBar(false);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressBar(false);
            }
        });
    }

    @Override
    public void createDialog() {
        // A second request while one is pending is ignored. The flag is cleared on either outcome.
        if (mDialogIsLoad) return;
        mView.showProgressBar(true);
        mDialogIsLoad = true;
        CreateDialogUseCase.Params params = CreateDialogUseCase
                .Params.forParams(new long[]{mEventEntity.getUser().getId()});
        mCreateDialogUseCase.buildUseCase(params, new LoadDataCallBack<DialogEntity>() {
            @Override
            public void onDataLoaded(DialogEntity dialogEntity) {
                mView.goToChat(dialogEntity);
                mView.showProgressBar(false);
                mDialogIsLoad = false;
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressBar(false);
                mDialogIsLoad = false;
            }
        });
    }

    private BaseModel generateAddCommentModel() {
        BaseModel model = new BaseModel();
        model.setType(HolderType.ADD_COMMENT_HOLDER);
        return model;
    }

    @Override
    public void start() {

    }

    private boolean checkToMyEvent(ProfileEntity eventUserProfile) {
        // Long ids are compared by value with equals.
        return (ProfileRepository.getProfileDataFromCash().getId().equals(eventUserProfile.getId()));
    }

    private void loadProfileData(Long eventId) {
        // The loaded profile is not used here. The re-entered loadEventDetails reads
        // ProfileRepository's cache again.
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataLoaded(ProfileEntity profileEntity) {
                loadEventDetails(eventId);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });

    }
}
