/*
 * A base tab that keeps one reusable waiting dialog, builds message dialogs with one confirm
 * button and checks permissions. It dismisses the waiting dialog when its view is torn down.
 */
package com.synefen.bbdpro.common.basedata.base;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.synefen.bbdpro.common.widget.dialog.FlippingLoadingDialog;

/**
 * The app's base tab: one waiting dialog and the server message dialog.
 */
public class BaseFragment extends Fragment {
    /**
     * Created on first use and then reused, so the tab never holds two waiting dialogs.
     */
    private FlippingLoadingDialog loadingDialog;

    public FlippingLoadingDialog getLoadingDialog(String text) {
        if (loadingDialog == null) {
            // getActivity is null while detached, so call this only while the tab is attached.
            loadingDialog = new FlippingLoadingDialog(getActivity(), text);
        } else {
            // Later calls only change the text of the existing dialog.
            loadingDialog.setText(text);
        }
        return loadingDialog;
    }

    public AlertDialog getHitiDialog(String msg) {
        // Each call builds a new dialog without showing it; the button has no listener, so it only
        // closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .create();
    }

    /** True when the permission is granted; else asks for it with the request code. */
    public boolean isPermissionGranted(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Fragment.requestPermissions sends the answer to this tab's onRequestPermissionsResult
        // with the same request code.
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed but kept, so a later getLoadingDialog reuses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
