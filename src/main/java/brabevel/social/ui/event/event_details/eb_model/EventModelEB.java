/*
 * Immutable value carrying an action type plus an optional subscriber class name, position, count
 * and last chat message. Instances come only from the nested builder: its constructor takes the
 * action type, its chained setters fill the rest, and build copies everything in.
 */
package brabevel.social.ui.event.event_details.eb_model;

import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.chat.model.MessageModel;

public class EventModelEB {
    private ActionType actionType;
    private String subscriberClassName;
    private int position;
    private int count;
    private MessageModel lastMessage;

    /**
     * Private, so the builder is the only way to create an instance. The fields are copied here,
     * so a builder setter called after build changes only later builds, not this object.
     */
    private EventModelEB(EventModelEBBuilder builder) {
        this.actionType = builder.actionType;
        this.subscriberClassName = builder.subscriberClassName;
        this.position = builder.position;
        this.count = builder.count;
        this.lastMessage = builder.lastMessage;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getSubscriberClassName() {
        return subscriberClassName;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public MessageModel getLastMessage() {
        return lastMessage;
    }

    /**
     * Fields left unset keep Java defaults: null for the name and message, zero for position and
     * count. Each setter returns the builder for chaining, and each build call makes a new
     * instance from the current values.
     */
    public static class EventModelEBBuilder {
        private ActionType actionType;
        private String subscriberClassName;
        private int position;
        private int count;
        private MessageModel lastMessage;

        public EventModelEBBuilder(ActionType actionType) {
            this.actionType = actionType;
        }

        public EventModelEBBuilder subscriberClassName(String subscriberClassName) {
            this.subscriberClassName = subscriberClassName;
            return this;
        }

        public EventModelEBBuilder position(int position) {
            this.position = position;
            return this;
        }

        public EventModelEBBuilder count(int count) {
            this.count = count;
            return this;
        }

        public EventModelEBBuilder lastMessage(MessageModel lastMessage) {
            this.lastMessage = lastMessage;
            return this;
        }

        public EventModelEB build() {
            return new EventModelEB(this);
        }
    }
}
