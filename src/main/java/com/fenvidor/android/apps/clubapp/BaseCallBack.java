/*
 * Base for the request callbacks: a subclass supplies onDataReady, and the request side shows or
 * hides a progress dialog and error alerts on the host that getActivity finds. The host is an
 * Activity or a Fragment and is looked up at each call. Every dialog is skipped while there is no
 * host.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Receives the result of a request. Callbacks are built in field initialisers, before the host
 * has a window, so the progress dialog is created on first use.
 */
public abstract class BaseCallBack<T> {
    private Activity activity;
    private Fragment fragment;
    private SweetAlertDialog progressDialog;

    /**
     * Only one of activity and fragment is set. This constructor sets neither, so getActivity
     * returns null and every dialog call does nothing.
     */
    public BaseCallBack() {
    }

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onDataReady(T data);

    public Activity getActivity() {
        // The fragment is asked for its activity at call time, so a callback built before
        // attachment finds the host once the fragment is attached, and gets null after it is
        // detached.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public void startProgressDialog() {
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        // The dialog is rebuilt when the host has changed, for example after the activity was
        // recreated, so it is not shown on an old window.
        if (progressDialog == null || progressDialog.getOwnerActivity() != host) {
            progressDialog = new SweetAlertDialog(host, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("Loading");
            progressDialog.setOwnerActivity(host);
            // Not cancelable, so only hideProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertBox() {
        showAlert("No internet connection", "Please check your connection and try again");
    }

    public void showNetworkFailureAlertBox() {
        showAlert("Network failure", "Could not reach the server, please try again");
    }

    private void showAlert(String title, String message) {
        Activity host = getActivity();
        if (host != null) {
            new SweetAlertDialog(host, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(title)
                    .setContentText(message)
                    .show();
        }
    }

    /**
     * The default only logs; a subclass must override it to show anything to the user.
     */
    public void onError(String message) {
        Log.e("BaseCallBack", "Error " + message);
    }
}
