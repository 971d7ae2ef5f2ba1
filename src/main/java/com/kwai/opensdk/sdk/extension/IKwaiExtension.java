/*
 * Contract for adding a single-picture publish request's parameters to a Uri builder.
 */
package com.kwai.opensdk.sdk.extension;

import android.net.Uri;

import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;

public interface IKwaiExtension {
    void appendParams(Uri.Builder uri, SinglePicturePublish.Req req);

}
