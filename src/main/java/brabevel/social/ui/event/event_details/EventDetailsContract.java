/*
 * Pairs the screen's IView, which EventDetailsActivity implements, with the IPresenter that
 * EventDetailsPresenter provides. The presenter drives the view through whole-list updates, row
 * inserts and removals, progress and footer toggles, navigation, and EventBus posts. The view
 * hands user actions back through the presenter methods.
 */
package brabevel.social.ui.event.event_details;

import java.util.List;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;

public interface EventDetailsContract {

    interface IView extends BaseView {
        /**
         * items replaces the whole list. eventEntity decides the title, the message icon and the
         * menu.
         */
        void showEventDetailsData(List<BaseModel> items, EventEntity eventEntity);

        void showProgressBar(boolean isShow);

        @Override
        void showMessage(String message);

        void eventDeleted();

        void goToChat(DialogEntity dialogEntity);

        void addItem(BaseModel item);

        /**
         * position is an adapter index.
         */
        void addItem(BaseModel item, int position);

        void addItems(List<BaseModel> items);

        void deleteItem(int position);

        /**
         * Takes no argument. Each call flips the stored focus state.
         */
        void addCommentHolderHaveFocus();

        void updateAddCommentHolder();

        void showMap(EventEntity eventEntity);

        /**
         * true appends the footer. false removes the last row.
         */
        void showFooter(boolean isShow);

        void showJoinedFunctional(boolean isJoined);

        void postToEventBus(EventModelEB eventModelEB);

        void postToEventBusUpdateEventList(UpdateEventList updateEventList);
    }

    interface IPresenter extends BasePresenter {
        void loadEventDetails(Long eventId);

        EventEntity getEventEntity();

        /**
         * Called on every scroll with the layout manager's child count, item count and first
         * visible position.
         */
        void loadMoreComments(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition);

        void onItemClick(BaseModel holderItem, int viewId);

        void deleteEvent(Long eventId);

        void deletePost(Long eventId);

        void sendReport(SendReportUseCase.Params params);

        void createDialog();

        /**
         * When true, the view hides the whole menu group.
         */
        boolean eventIsPast();

        BaseModel getLoadingFooter();
    }

}
