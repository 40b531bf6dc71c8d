// Small stand-in for androidx.core's EnvironmentCompat (an AAR on a repository that can't be reached).
package androidx.core.os;

import android.os.Environment;

import java.io.File;

public final class EnvironmentCompat {
    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
