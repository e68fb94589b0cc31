/*
 * The queue stores getName as the row's type and rebuilds the type from that text, so equality and
 * hash go by the name alone. The name must not be null, because equals and hashCode dereference
 * it.
 */
package com.meltarix.portal.android.mail.operationqueue;

/**
 * Names the kind of a queued operation. The name is what the store persists, so two types with
 * the same name are equal.
 */
public final class OperationType {
    private final String name;

    public OperationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OperationType && ((OperationType) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
