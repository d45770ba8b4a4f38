/*
 * Binds annotated row views on construction and reports row clicks, with the bound item, to an
 * optional callback.
 */
package brabevel.social.ui.base.recycler_delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected OnRecyclerItemClick<T> click;

    public BaseViewHolder(View itemView, OnRecyclerItemClick<T> click) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.click = click;
    }

    /**
     * Position is read at click time, not bind time, so it stays current after earlier rows are
     * removed.
     */
    public void onBind(final T item) {
        itemView.setOnClickListener(view -> {
            if (click != null) {
                click.onItemClick(item, getAdapterPosition());
            }
        });
    }
}
