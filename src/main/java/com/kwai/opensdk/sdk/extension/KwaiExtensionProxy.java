/*
 * Forwards appendParams to an implementation loaded by class name at construction, if one is
 * present.
 */
package com.kwai.opensdk.sdk.extension;

import android.net.Uri;

import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;

public class KwaiExtensionProxy implements IKwaiExtension {

    public IKwaiExtension extension = null;

    public KwaiExtensionProxy() {
        try {
            // Any failure to load or create the class, or a type that does not implement
            // IKwaiExtension, leaves extension null, which makes appendParams a no-op.
            Class clazz = Class.forName("com.opensdk.extension.KwaiExtensionImpl");
            Object object = clazz.newInstance();
            if(object instanceof IKwaiExtension) {
                extension = (IKwaiExtension) object;
            }

        } catch (Exception ignore) {

        }
    }

    @Override
    public final void appendParams(Uri.Builder uri, SinglePicturePublish.Req req) {
        if(extension == null) {
            return;
        }

        extension.appendParams(uri, req);
    }
}
