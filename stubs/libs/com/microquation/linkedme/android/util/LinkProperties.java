// Stand-in for the LinkedME deep-link SDK (not served by the registry): a link's properties. The H5 url and the
// control parameters make the link (see LMUniversalObject); channel, feature, tags and stage only label it and are not
// kept. The landing activity reads getControlParams() from the LinkProperties in extra LinkedME.LM_LINKPROPERTIES
// (getSerializableExtra).
package com.microquation.linkedme.android.util;

import java.io.Serializable;
import java.util.HashMap;

public class LinkProperties implements Serializable {
    private String h5Url;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties setChannel(String channel) {
        return this;
    }

    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties addTag(String tag) {
        return this;
    }

    public LinkProperties setStage(String stage) {
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public String getH5Url() {
        return h5Url;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
