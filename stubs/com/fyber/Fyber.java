/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: starting it only checks the app id.
 */
package com.fyber;

import android.app.Activity;

public class Fyber {
    private final String appId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public void start() {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("The app id must not be empty");
        }
    }
}
