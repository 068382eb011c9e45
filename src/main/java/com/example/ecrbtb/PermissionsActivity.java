/*
 * Activity base that checks runtime permissions and asks the system only for those not yet
 * granted. It reports the outcome to a single PermissionsResultListener: at once when everything
 * is already granted, or later in onRequestPermissionsResult. Only one request is tracked at a
 * time; a new request replaces the stored code and listener.
 */
package com.example.ecrbtb;

import android.content.pm.PackageManager;

import com.example.ecrbtb.listener.PermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要运行时权限的Activity基类
 */
public abstract class PermissionsActivity extends BaseActivity {

    private PermissionsResultListener mPermissionsListener;
    /**
     * Remembered so that results for unrelated requests can be ignored.
     */
    private int mRequestCode;

    public void checkPermissions(int requestCode, PermissionsResultListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // The array is filled with zeros, which equals PERMISSION_GRANTED, so the listener
            // sees every permission as granted.
            int[] grantResults = new int[permissions.length];
            listener.onSuccessful(grantResults);
        } else {
            mRequestCode = requestCode;
            mPermissionsListener = listener;
            // Only the denied permissions are requested, so the result arrays cover only those.
            requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or arriving before any request, are ignored.
        if (requestCode != mRequestCode || mPermissionsListener == null) {
            return;
        }
        // A single denial reports failure; an empty result array, for example from an interrupted
        // request, falls through and is reported as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionsListener.onFailure();
                return;
            }
        }
        mPermissionsListener.onSuccessful(grantResults);
    }
}
