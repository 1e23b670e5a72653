// Stand-in for the LinkedME deep-link SDK (not served by the registry): builds the link locally (no server) as the
// H5 url with the control parameters as its query, e.g. https://linkedme.cc/h5/feature?to=friendPay&id=42&type=1,
// and hands it to the listener; without an H5 url the listener gets an LMError.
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
        Uri.Builder link = Uri.parse(properties.getH5Url()).buildUpon();
        for (Map.Entry<String, String> param : properties.getControlParams().entrySet()) {
            link.appendQueryParameter(param.getKey(), param.getValue());
        }
        listener.onLinkCreate(link.build().toString(), null);
    }
}
