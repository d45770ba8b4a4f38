package brabevel.social.ui.base.recycler_delegate;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row kind of a ListDelegateAdapter: which items it draws, and the holder that draws them.
 */
public abstract class AdapterDelegate<T> {

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract boolean isForViewType(@NonNull T item, int position);

    @NonNull
    protected abstract BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                         @Nullable OnRecyclerItemClick<T> listener);

    protected abstract void onViewRecycled(@NonNull BaseViewHolder holder);

    /**
     * Inflates getLayoutId() for a row of the parent, not yet attached to it.
     */
    protected View getViewInflater(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }
}
