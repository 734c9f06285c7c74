package com.huawei.poem.foundation.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.poem.foundation.StringResIds;

import unnamed.RequestCallback;

/**
 * Forwards lifecycle and visibility callbacks to a visibility delegate that is created on first
 * use.
 */
public abstract class BaseFragment extends Fragment implements RequestCallback,
        DialogInterface.OnCancelListener {
    private AlertDialog dialog;

    private ViewGroup container;

    private FragmentVisibilityDelegate delegate;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        getDelegate().onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // The delegate is notified before the superclass runs.
        getDelegate().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The delegate is notified before the superclass runs.
        getDelegate().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate is notified after the superclass runs.
        getDelegate().onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog and drops the container reference before the superclass runs.
        dismissProgressDialog();
        container = null;
        super.onDestroyView();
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

        // Uses the fragment's context and shows nothing while the fragment is detached. Once
        // created, the dialog is reused for later calls.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (dialog == null) {
            dialog = ProgressDialog.create(context);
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
