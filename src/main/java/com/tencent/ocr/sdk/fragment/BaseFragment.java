package com.tencent.ocr.sdk.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the SDK's fragments: removes itself from its activity when done.
 */
public class BaseFragment extends Fragment {

    public void close() {
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
