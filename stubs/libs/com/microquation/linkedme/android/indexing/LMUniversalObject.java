// Stand-in for the LinkedME deep-link SDK (not served by the registry): builds the link locally (no server) as the
// H5 url with the control parameters, encoded, as its last path segment and no query of its own, e.g.
// https://linkedme.cc/h5/feature/to%3DfriendPay%26id%3D42%26type%3D1, so that it stays whole when pasted into
// another url's query; it hands the link to the listener. Without an H5 url the listener gets an LMError.
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;

public class LMUniversalObject {
    public LMUniversalObject setTitle(String title) {
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties properties, LMLinkCreateListener listener) {
        if (properties.getH5Url() == null) {
            listener.onLinkCreate(null, new LMError("没有设置H5链接"));
            return;
        }
        Uri.Builder params = new Uri.Builder();
        for (Map.Entry<String, String> param : properties.getControlParams().entrySet()) {
            params.appendQueryParameter(param.getKey(), param.getValue());
        }
        listener.onLinkCreate(Uri.parse(properties.getH5Url()).buildUpon().appendPath(params.build().getEncodedQuery()).toString(), null);
    }
}
