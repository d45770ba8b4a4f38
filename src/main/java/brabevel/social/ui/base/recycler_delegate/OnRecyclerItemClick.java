/*
 * Callback that receives a clicked list item and its adapter position.
 */
package brabevel.social.ui.base.recycler_delegate;

public interface OnRecyclerItemClick<T> {
    void onItemClick(T item, int position);
}
