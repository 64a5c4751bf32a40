// Stand-in for androidx recyclerview-selection's Selection, which can't be had here: the keys of the selected items.
package androidx.recyclerview.selection;

import java.util.LinkedHashSet;
import java.util.Set;

public class Selection<K> {
    final Set<K> keys = new LinkedHashSet<>();

    public int size() {
        return keys.size();
    }
}
