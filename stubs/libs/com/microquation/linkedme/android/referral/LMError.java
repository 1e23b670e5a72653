// Stand-in for the LinkedME deep-link SDK (not served by the registry): why a link could not be created.
package com.microquation.linkedme.android.referral;

public class LMError {
    private final String message;

    public LMError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
