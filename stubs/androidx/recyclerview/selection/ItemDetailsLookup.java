// Stand-in for androidx recyclerview-selection's ItemDetailsLookup, which can't be had here: the item details type.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        public boolean inDragRegion(MotionEvent e) {
            return false;
        }
    }
}
