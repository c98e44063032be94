package com.synefen.bbdpro.common.basedata.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.synefen.bbdpro.common.widget.dialog.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base screen: one waiting dialog, the server message dialog and the permission checks.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    /** Set by the screens to tell their first showing from a later one. */
    public boolean isFirst = true;
    /** The open approval screens: each adds itself when created and removes itself when it closes. */
    public static List<Activity> listact = new ArrayList<>();
    private FlippingLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The screen's one waiting dialog, showing the given text. */
    public FlippingLoadingDialog getLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new FlippingLoadingDialog(this, text);
        } else {
            loadingDialog.setText(text);
        }
        return loadingDialog;
    }

    /** Closes the waiting dialog, if one is showing. */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** A dialog showing a message of the server. */
    public AlertDialog getHitiDialog(String msg) {
        return new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .create();
    }

    /** True when the permission is granted; else asks for it with the request code. */
    public boolean isPermissionGranted(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    /** True when all are granted; else asks for the missing ones with the request code. */
    public boolean isPermissionsAllGranted(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        return false;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
