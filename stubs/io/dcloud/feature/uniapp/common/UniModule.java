// Stand-in for the uni-app runtime's module base class (the host program, not to be had here):
// only the members RyxModule uses. The host sets mUniSDKInstance and hands activity results on.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
