package brabevel.social.ui.base;

/**
 * Every screen's view, as its presenter sees it.
 */
public interface BaseView {

    /**
     * Shows a short toast; empty messages are dropped. The body lives in BaseView$$CC so that the
     * screens that call that class directly show the same thing.
     */
    default void showMessage(String message) {
        BaseView$$CC.showMessage(this, message);
    }
}
