// Stand-in for androidx.recyclerview:recyclerview-selection (not served), written from its callers in the online-storage screens.
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

/** Maps between adapter positions and selection keys. */
public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public final boolean hasAccess(int scope) {
        return scope == this.scope;
    }

    @Nullable
    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
