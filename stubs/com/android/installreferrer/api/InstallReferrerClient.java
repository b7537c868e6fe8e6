// Stand-in for the app store's install-referrer service; no store is asked.
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        // Always OK at once; the real client answers later, after binding the store's service.
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
    }

    /** The referrer in system property install.referrer, else the store's organic one. */
    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(System.getProperty("install.referrer", "utm_source=google-play&utm_medium=organic"));
    }

    public void endConnection() {
        // Nothing is held open.
    }
}
