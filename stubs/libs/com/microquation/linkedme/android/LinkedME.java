// Stand-in for the LinkedME deep-link SDK (not served by the registry), without its server: getInstance(context) (in
// the Application) follows the resumed activity; setImmediate(true) takes the link that activity was opened with (its
// intent's data Uri, built by LMUniversalObject.generateShortUrl, whose last path segment holds the control parameters
// as a query string), and opens the handle activity once per intent with
// the link's control parameters as a LinkProperties in extra LM_LINKPROPERTIES.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {
    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static LinkedME instance;
    private String handleActivity;
    private Activity current;
    private Intent handled;

    public static LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public static LinkedME getInstance(Context context) {
        final LinkedME linkedME = getInstance();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                linkedME.current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (linkedME.current == activity) {
                    linkedME.current = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        return linkedME;
    }

    public void setHandleActivity(String className) {
        handleActivity = className;
    }

    public void setImmediate(boolean immediate) {
        if (!immediate || current == null || handleActivity == null) {
            return;
        }
        Intent intent = current.getIntent();
        Uri link = intent.getData();
        if (link == null || intent == handled) {
            return;
        }
        handled = intent;
        LinkProperties properties = new LinkProperties();
        Uri params = new Uri.Builder().encodedQuery(link.getLastPathSegment()).build();
        for (String name : params.getQueryParameterNames()) {
            properties.addControlParameter(name, params.getQueryParameter(name));
        }
        current.startActivity(new Intent().setClassName(current, handleActivity).putExtra(LM_LINKPROPERTIES, properties));
    }
}
