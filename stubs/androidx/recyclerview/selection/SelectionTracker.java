// Stand-in for androidx recyclerview-selection's SelectionTracker, which can't be had here: the selection a list holds.
package androidx.recyclerview.selection;

public abstract class SelectionTracker<K> {

    public abstract Selection<K> getSelection();
}
