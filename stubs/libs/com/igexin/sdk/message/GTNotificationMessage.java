// Stand-in for the Getui push SDK (not served by the registry): a notification message and its title.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String title;

    public GTNotificationMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
