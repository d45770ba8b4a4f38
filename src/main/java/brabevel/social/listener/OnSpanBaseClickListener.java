package brabevel.social.listener;

import brabevel.social.model.event.SpanBaseModel;

/**
 * A suggestion picked from the autocomplete list, with its position in that list.
 */
public interface OnSpanBaseClickListener {

    void onSpanClick(SpanBaseModel spanBaseModel, int position);
}
