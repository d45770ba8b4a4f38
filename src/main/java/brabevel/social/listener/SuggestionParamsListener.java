package brabevel.social.listener;

import java.util.Calendar;

/**
 * The time window chosen in the open-to-suggestion dialog.
 */
public interface SuggestionParamsListener {

    void suggestionTime(Calendar start, Calendar end);
}
