/*
 * Keeps objects alive for as long as their lifecycle owner lives. register files an object under
 * its owner's hash code and then under its own hash code, and getObject looks it up by those two
 * hashes. onDestroy drops the destroyed owner's whole bucket and stops observing that owner. One
 * shared INSTANCE observes every owner that was registered.
 */
package com.talvaZa.biorhythms.Myutil;

import android.util.SparseArray;

final class LifeAwareObjectManager implements androidx.lifecycle.DefaultLifecycleObserver {

    /**
     * The outer key is the owner's hashCode and the inner key is the object's hashCode, so a
     * second object with an equal hash under one owner replaces the first.
     */
    public final SparseArray<SparseArray<Object>> objectsByOwner;

    private LifeAwareObjectManager() {
        objectsByOwner = new SparseArray<>(2);
    }

    public static final LifeAwareObjectManager INSTANCE = new LifeAwareObjectManager();

    public final void register(final androidx.lifecycle.LifecycleOwner private_lifecycleOwner, final Object object) {
        private_lifecycleOwner.getLifecycle().addObserver(this);
        final int ownerHash = private_lifecycleOwner.hashCode();

        final SparseArray<SparseArray<Object>> objectsByOwner = this.objectsByOwner;
        SparseArray<Object> objects = objectsByOwner.get(ownerHash);
        if (objects == null) {
            objects = new SparseArray<>(2);
            objectsByOwner.put(ownerHash, objects);
        }
        objects.put(object.hashCode(), object);
    }

    /**
     * Returns null when the owner has no bucket or has no object with that hash.
     */
    public final Object getObject(final int ownerHash, final int objectHash) {
        final SparseArray<Object> objects = objectsByOwner.get(ownerHash);
        if (objects == null) {
            return null;
        }
        return objects.get(objectHash);
    }

    // ~ ---------------------------------------- DefaultLifecycleObserver ----------------------------------------

    @Override
    public final void onDestroy(androidx.lifecycle.LifecycleOwner ownerInstance) {
        final SparseArray<SparseArray<Object>> objectsByOwner = this.objectsByOwner;
        final int index = objectsByOwner.indexOfKey(ownerInstance.hashCode());
        if (index >= 0) {
            final SparseArray<Object> objects = objectsByOwner.valueAt(index);
            objects.clear();
            objectsByOwner.removeAt(index);
        }

        // Unregisters after the bucket is gone; a later register call for the same owner observes
        // it again.
        ownerInstance.getLifecycle().removeObserver(this);
    }
}
