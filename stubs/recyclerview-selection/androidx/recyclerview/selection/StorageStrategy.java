// Stand-in for androidx.recyclerview:recyclerview-selection (not served), written from its callers in the online-storage screens.
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;

/** Saves and restores a selection of keys in a Bundle. */
public abstract class StorageStrategy<K> {

    public abstract Bundle asBundle(Selection<K> selection);

    public abstract Selection<K> asSelection(Bundle bundle);

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            private static final String KEY = "androidx.recyclerview.selection.entries";

            @Override
            public Bundle asBundle(Selection<String> selection) {
                Bundle bundle = new Bundle();
                ArrayList<String> keys = new ArrayList<>();
                for (String key : selection) {
                    keys.add(key);
                }
                bundle.putStringArrayList(KEY, keys);
                return bundle;
            }

            @Override
            public Selection<String> asSelection(Bundle bundle) {
                Selection<String> selection = new Selection<>();
                // Only the key list is stored; the library also saves the key type and returns
                // null when the type is absent or differs.
                ArrayList<String> keys = bundle == null ? null : bundle.getStringArrayList(KEY);
                if (keys != null) {
                    selection.keys.addAll(keys);
                }
                return selection;
            }
        };
    }
}
