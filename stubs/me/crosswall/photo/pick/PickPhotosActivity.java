// Stand-in for the crosswall photo picker (not served by Maven Central): the gallery is a device here; the picked files are the paths in the system property "photopick.paths" (comma separated).
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/** Hands back up to the allowed number of the device's picked files; none cancels. */
public class PickPhotosActivity extends Activity {
    public static final String PATHS_PROPERTY = "photopick.paths";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(PickConfig.EXTRA_MAX_SIZE, 9);
        ArrayList<String> picked = new ArrayList<>();
        for (String p : System.getProperty(PATHS_PROPERTY, "").split(",")) {
            if (picked.size() < max && !p.trim().isEmpty() && new File(p.trim()).isFile()) picked.add(p.trim());
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked));
        }
        finish();
    }
}
