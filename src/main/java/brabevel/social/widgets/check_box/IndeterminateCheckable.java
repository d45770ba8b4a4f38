/*
 * Extends Checkable with two extra boxed flags, excluded and indeterminate, each with a setter and
 * a getter.
 */
package brabevel.social.widgets.check_box;

import android.widget.Checkable;

public interface  IndeterminateCheckable extends Checkable{
    void setStateExcluded(Boolean excluded);
    Boolean getStateExcluded();
    void setStateIndeterminate(Boolean maybe);
    Boolean getStateIndeterminate();
}
