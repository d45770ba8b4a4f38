/*
 * A clickable span whose click does nothing; it replaces ClickableSpan's default link styling with
 * blue, non-underlined text.
 */
package brabevel.social.utils.social_app_utils.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableUnderLineSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(Color.BLUE);
    }
}
