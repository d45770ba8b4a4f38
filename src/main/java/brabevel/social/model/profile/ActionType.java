package brabevel.social.model.profile;

/**
 * What happened to a list row (BaseModel) or what an EventModelEB reports, so that the presenter
 * or tab receiving it knows what to do.
 */
public enum ActionType {
    ACTION_ADD,
    ACTION_CLEAN,
    ACTION_DELETE,
    ACTION_SAVE,
    ACTION_UPDATE,
    CLICK,
    EVENT_DELETED,
    JOINED,
    SHOW_MAP,
    UPDATE_JOINED_COUNT,
    UPDATE_LAST_MESSAGE,
    BLOCK_USER,
    SUBSCRIBE_CONTACT,
    REQUEST_TO_CONTACTS
}
