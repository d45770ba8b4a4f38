package brabevel.social.listener;

import brabevel.social.model.event.SpanBaseModel;

/**
 * Tells the owner of an EventDescriptionEditText about #tag and @contact spans as they are typed
 * or removed.
 */
public interface OnSpanListener {

    void spanEntered(SpanBaseModel span);

    void spanDeleted(SpanBaseModel span);

    void onContactEntered(SpanBaseModel span);
}
