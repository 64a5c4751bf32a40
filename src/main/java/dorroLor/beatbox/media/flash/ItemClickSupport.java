package dorroLor.beatbox.media.flash;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.white.player.R;

/**
 * Item click and long-click listeners for a RecyclerView. The support object is kept in the
 * view's tag, so addTo and from return the same one for a view.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        default void onItemClick(RecyclerView recyclerView, int position, View v) {
            onItemClicked(recyclerView, position, v);
        }

        default void onItemClicked(RecyclerView recyclerView, int position, View v) {
        }
    }

    public interface OnItemLongClickListener {
        default boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
            return onItemLongClicked(recyclerView, position, v);
        }

        default boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
            return false;
        }
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    public interface ItemLongClickListener extends OnItemLongClickListener {
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return onItemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onItemClickListener != null)
                view.setOnClickListener(onClickListener);
            if (onItemLongClickListener != null)
                view.setOnLongClickListener(onLongClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /** The view's support, attached now if it has none yet. */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        refreshChildren();
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        refreshChildren();
        return this;
    }

    /** Rows already on screen get the listeners too. */
    private void refreshChildren() {
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            attachListener.onChildViewAttachedToWindow(recyclerView.getChildAt(i));
    }
}
