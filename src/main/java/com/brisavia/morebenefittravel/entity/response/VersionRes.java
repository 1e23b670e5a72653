/*
 * Update-check reply with a numeric versionCode, update notes, a url, and a flag that says whether
 * the update is forced.
 */
package com.brisavia.morebenefittravel.entity.response;

public class VersionRes {
    private int versionCode;
    private String updateInfo;
    private String url;
    private boolean forcedUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }
}
