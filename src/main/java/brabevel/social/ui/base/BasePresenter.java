package brabevel.social.ui.base;

/**
 * Every screen's presenter; the screen calls start() once its views are ready.
 */
public interface BasePresenter {
    void start();
}
