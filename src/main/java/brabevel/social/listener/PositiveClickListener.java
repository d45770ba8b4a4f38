package brabevel.social.listener;

/**
 * The value chosen in a dialog when its positive button is pressed.
 */
public interface PositiveClickListener<T> {

    void onDialogPositiveClick(T value);
}
