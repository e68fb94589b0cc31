/*
 * By default the message id is the object's own getId; implementors may override getPclId to give
 * another id.
 */
package com.meltarix.android.pcl.local;

/**
 * Gives a local message its fixed id, so that saving it again replaces it and deleting finds it.
 * (Java, so that Java and Kotlin implementors alike get getPclId as a default method.)
 */
public interface LocalPclIdProvider {

    String getId();

    default String getPclId() {
        return getId();
    }
}
