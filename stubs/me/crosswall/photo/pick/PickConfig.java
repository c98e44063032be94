// Stand-in for the crosswall photo picker (not served by Maven Central): the gallery is a device here; the picked files are the paths in the system property "photopick.paths" (comma separated).
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;

public class PickConfig {
    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final String EXTRA_STRING_ARRAYLIST = "extra_string_array_list";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";

    public static class Builder {
        private final Activity activity;
        private int maxPickSize = 9;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int mode) {
            return this;
        }

        public Builder maxPickSize(int size) {
            maxPickSize = size;
            return this;
        }

        public Builder spanCount(int count) {
            return this;
        }

        public Builder checkImage(boolean b) {
            return this;
        }

        public Builder useCursorLoader(boolean b) {
            return this;
        }

        public Builder toolbarColor(int color) {
            return this;
        }

        public PickConfig build() {
            Intent intent = new Intent(activity, PickPhotosActivity.class);
            intent.putExtra(EXTRA_MAX_SIZE, maxPickSize);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            return new PickConfig();
        }
    }
}
