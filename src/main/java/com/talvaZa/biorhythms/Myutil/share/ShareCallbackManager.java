/*
 * Holds share callbacks for each lifecycle owner, keyed first by the owner's hash code and then by
 * a string key. addCallback starts observing the owner's lifecycle and stores the callback.
 * getCallback reads from one owner's map, while findCallback searches every owner for the key.
 * onDestroy discards the destroyed owner's map and stops observing that owner.
 */
package com.talvaZa.biorhythms.Myutil.share;

import android.util.SparseArray;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import callback.ShareCallback;

import collection.SimpleMap;

public class ShareCallbackManager implements DefaultLifecycleObserver {

    public final SparseArray<SimpleMap> callbacksByOwner = new SparseArray<>();

    private ShareCallbackManager() {
    }

    public final void addCallback(final ShareCallback owner_, final String key_, ShareCallback callback_) {
        final int ownerHash = owner_.hashCode();
        owner_.lifecycle.addObserver(this);

        final SparseArray<SimpleMap> callbacksByOwner = this.callbacksByOwner;

        final SimpleMap callbacks;
        final int index = callbacksByOwner.indexOfKey(ownerHash);
        if (index >= 0) {
            callbacks = callbacksByOwner.valueAt(index);
            // An existing slot that holds null is left unchanged, and the callback is not stored.
            if (callbacks == null) {
                return;
            }
            callbacks.put(key_, callback_);
        }
        else {
            // The first callback for an owner creates a map sized for one entry.
            callbacks = new SimpleMap(1);
            callbacks.put(key_, callback_);
            callbacksByOwner.put(ownerHash, callbacks);
        }
    }

    public final Object getCallback(final int ownerHash, final String key_) {
        final SimpleMap callbacks = callbacksByOwner.get(ownerHash);
        if (callbacks == null) {
            return null;
        }
        // Returns null when the owner has no map or the key is absent.
        return callbacks.getOrDefault(key_, null);
    }

    public final Object findCallback(final String key_) {
        // SparseArray walks its keys in ascending order, so when several owners hold the key, the
        // owner with the lowest hash code wins.
        for (int i = 0; i < callbacksByOwner.size(); ++i) {
            final Object callback = callbacksByOwner.valueAt(i).getOrDefault(key_, null);
            if (callback != null) {
                return callback;
            }
        }
        return null;
    }

    // The argument is not used.
    public ShareCallbackManager(int ignored) {
        this();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner_) {
        final SparseArray<SimpleMap> callbacksByOwner = this.callbacksByOwner;
        final int index = callbacksByOwner.indexOfKey(owner_.hashCode());
        if (index >= 0) {
            final SimpleMap callbacks = callbacksByOwner.valueAt(index);
            // A slot that holds null is still removed below.
            if (callbacks != null) {
                callbacks.clear();
            }
            callbacksByOwner.removeAt(index);
        }

        owner_.getLifecycle().removeObserver(this);
    }
}
