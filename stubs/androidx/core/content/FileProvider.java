// Small stand-in for androidx.core's FileProvider (an AAR on a repository that can't be reached):
// only getUriForFile, which gives a content Uri under the authority for the file's path.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    /**
     * Uses the raw absolute path; androidx maps it through configured roots and rejects files
     * outside them.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
