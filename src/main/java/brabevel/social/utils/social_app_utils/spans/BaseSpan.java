/*
 * Wraps a SpannableString so it carries a SpanBaseModel alongside its text; getSpanModel hands
 * back that same model later.
 */
package brabevel.social.utils.social_app_utils.spans;

import android.text.SpannableString;

import brabevel.social.model.event.SpanBaseModel;

public class BaseSpan extends SpannableString {

    private SpanBaseModel spanBaseModel;

    public BaseSpan(CharSequence source, SpanBaseModel spanBaseModel) {
        super(source);
        this.spanBaseModel = spanBaseModel;
    }

    public SpanBaseModel getSpanModel() {
        return spanBaseModel;
    }
}
