/*
 * A LinearLayout subclass that adds no behavior; its three constructors forward to LinearLayout so
 * it can be built in code or inflated from XML, optionally with a default style attribute.
 */
package brabevel.social.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MatchedInterestsTextView extends LinearLayout {
    public MatchedInterestsTextView(Context context) {
        super(context);
    }

    public MatchedInterestsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchedInterestsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
