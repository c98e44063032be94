// Stand-in for the crosswall photo picker (not served by Maven Central): the gallery is a device here; the picked files are the paths in the system property "photopick.paths" (comma separated).
package me.crosswall.photo.pick.util;

import android.net.Uri;

public class UriUtil {
    public static Uri generatorUri(String path, String scheme) {
        return new Uri.Builder().scheme(scheme).path(path).build();
    }
}
