package dorroLor.beatbox.media.flash;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder and swipe-to-remove for the track lists: the adapter and view holder callbacks,
 * and the ItemTouchHelper callback that drives them.
 */
public class ItemTouchSupport {

    /** Implemented by adapters whose rows can be moved and dismissed. */
    public interface AdapterCallback {
        void onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }

    /** Implemented by view holders that show when they are picked up and put down. */
    public interface ViewHolderCallback {
        void onItemSelected();

        void onItemClear();
    }

    /** Moves rows up and down and dismisses them with a sideways swipe. */
    public static class TouchCallback extends ItemTouchHelper.Callback {

        /** True while a row is picked up. */
        public static boolean selectionActive = false;

        private final AdapterCallback adapter;

        public TouchCallback(AdapterCallback adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                selectionActive = true;
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ViewHolderCallback)
                ((ViewHolderCallback) viewHolder).onItemSelected();
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            selectionActive = false;
            if (viewHolder instanceof ViewHolderCallback)
                ((ViewHolderCallback) viewHolder).onItemClear();
        }
    }
}
