package brabevel.social.ui.base.recycler_delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are drawn by delegates: each item goes to the first delegate, in the
 * order they were added, that accepts it. Taps reach the listener given to the Builder.
 */
public class ListDelegateAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<AdapterDelegate<T>> mDelegates;
    private final OnRecyclerItemClick<T> mListener;
    private List<T> mData = new ArrayList<>();

    private ListDelegateAdapter(List<AdapterDelegate<T>> delegates, OnRecyclerItemClick<T> listener) {
        mDelegates = delegates;
        mListener = listener;
    }

    /**
     * The view type is the index of the delegate that draws the item.
     */
    @Override
    public int getItemViewType(int position) {
        T item = mData.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for the item at position " + position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mDelegates.get(viewType).onCreateViewHolder(parent, mListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBind(mData.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        mDelegates.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The adapter's own list; changes made to it directly need a notify call.
     */
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addItem(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void addItem(int position, List<T> items) {
        mData.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes count items starting at position.
     */
    public void removeItem(int position, int count) {
        mData.subList(position, position + count).clear();
        notifyItemRangeRemoved(position, count);
    }

    public void updateItemByPosition(T item, int position) {
        mData.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Keeps the given list itself, not a copy: presenters count and save what the view holds through
     * the list they passed in.
     */
    public void updateItems(List<T> items) {
        mData = items;
        notifyDataSetChanged();
    }

    public static class Builder<T> {

        private final List<AdapterDelegate<T>> mDelegates = new ArrayList<>();
        private OnRecyclerItemClick<T> mListener;

        /**
         * Takes the item type from the delegate, so a chain begun with a bare
         * {@code new Builder<>()} still builds an adapter of the delegates' item type.
         */
        @SuppressWarnings("unchecked")
        public <S extends T> Builder<S> addDelegate(AdapterDelegate<S> delegate) {
            Builder<S> builder = (Builder<S>) this;
            builder.mDelegates.add(delegate);
            return builder;
        }

        public Builder<T> setListener(OnRecyclerItemClick<T> listener) {
            mListener = listener;
            return this;
        }

        public ListDelegateAdapter<T> build() {
            return new ListDelegateAdapter<>(new ArrayList<>(mDelegates), mListener);
        }
    }
}
