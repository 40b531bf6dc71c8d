// Stand-in for the uni-app runtime's page instance (the host program, not to be had here):
// it holds the context of the calling page.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
