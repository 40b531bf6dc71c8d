// Stand-in for the uni-app runtime's WeChat callback activity; the WeChat SDK is not to be had
// here, so it is a plain Activity.
package io.dcloud.share.mm;

import android.app.Activity;

public abstract class AbsWXCallbackActivity extends Activity {
}
