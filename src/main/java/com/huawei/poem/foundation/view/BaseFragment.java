package com.huawei.poem.foundation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.poem.foundation.StringResIds;

import unnamed.AppContext;
import unnamed.FragmentRequestCallback;

/**
 * Forwards lifecycle and visibility callbacks to a visibility delegate that is created on first
 * use.
 */
public abstract class BaseFragment extends Fragment implements FragmentRequestCallback,
        DialogInterface.OnCancelListener {
    private AlertDialog dialog;

    private ViewGroup container;

    private FragmentVisibilityDelegate delegate;

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        getDelegate().onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void a(boolean isVisibleToUser) {
        super.a(isVisibleToUser);
        getDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void i(boolean hidden) {
        super.i(hidden);
        getDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void V() {
        // The delegate is notified before the superclass runs.
        getDelegate().onDestroy();
        super.V();
    }

    @Override
    public void Z() {
        // The delegate is notified before the superclass runs.
        getDelegate().onPause();
        super.Z();
    }

    @Override
    public void a0() {
        super.a0();
        // The delegate is notified after the superclass runs.
        getDelegate().onResume();
    }

    @Override
    public void X() {
        // Dismisses the dialog and drops the container reference before the superclass runs.
        dismissProgressDialog();
        container = null;
        super.X();
    }

    /**
     * Get the xml file container View
     *
     * @return ViewGroup instance
     */
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The method is called to call progress dialog cancel button
        // The subclass implements the method itself
    }

    @Override
    public void onFail(String tag, String message, int code, boolean cache, boolean showToast) {
        String errorMessage;
        // A cached result always shows the generic server-error text, and a null or empty message
        // falls back to the same text.
        if (cache) {
            errorMessage = getString(StringResIds.server_mistake_toast);
        } else if (TextUtils.isEmpty(message)) {
            errorMessage = getString(StringResIds.server_mistake_toast);
        } else {
            errorMessage = message;
        }

        if (showToast) {
            showToast(errorMessage);
        }
    }

    /**
     * show toast
     *
     * @param content content
     */
    public abstract void showToast(String content);

    /**
     * showProgressDialog
     * @param message message
     * @param cancelable cancelable
     */
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        dismissProgressDialog();

        // Uses the fragment's context when one exists and the application context otherwise. Once
        // created, the dialog is reused for later calls.
        Context context = j();
        if (dialog == null && context != null) {
            dialog = ProgressDialog.create(context);
        }
        if (dialog == null) {
            dialog = ProgressDialog.create(AppContext.getContext());
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);

        dialog.show();
    }

    protected FragmentVisibilityDelegate getDelegate() {
        // Built on first use, so callbacks arriving before any explicit setup still find a
        // delegate.
        if (delegate == null) {
            delegate = new FragmentVisibilityDelegate(this);
        }
        return delegate;
    }

    /**
     * onInitData
     */
    public void onInitData() {
        // The method is called to initialize the data
        // The subclass implements the method itself
    }

    /**
     * onReleaseData
     */
    public void onReleaseData() {
        // The method is called to release the data
        // The subclass implements the method itself
    }
}
