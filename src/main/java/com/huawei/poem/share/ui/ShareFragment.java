/*
 * Bottom-sheet dialog that lists share modes in a horizontal RecyclerView and shares one message.
 * The static show method stores shareMessage and isSave on the fragment before showing it;
 * onCreateView then reads isSave through createShareModes to build the list. A tap on an item
 * whose tag is a BaseShareMode reaches share. share checks that the target app is installed,
 * registers the mode with the hosting activity, sends the message and closes the dialog.
 */
package com.huawei.poem.share.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.share.adapter.ShareAdapter;
import com.huawei.poem.share.entity.BaseShareMode;
import com.huawei.poem.share.entity.LocalShareMode;
import com.huawei.poem.share.entity.ShareMessageEntity;
import com.huawei.poem.share.entity.WbShareMode;
import com.huawei.poem.share.entity.WxFriendShare;
import com.huawei.poem.share.entity.WxMomentShare;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * 分享面板：列出分享方式，点选后分享给定的内容
 */
public class ShareFragment extends DialogFragment {
    private static final String TAG = "ShareFragment";

    private ShareMessageEntity shareMessage;

    /**
     * 是否提供“保存到本地”
     */
    private boolean isSave;

    /**
     * 显示分享面板，已显示时不再显示
     *
     * @param manager      FragmentManager
     * @param fragment     分享面板
     * @param shareMessage 分享内容
     * @param isSave       是否提供“保存到本地”
     */
    public static void show(FragmentManager manager, ShareFragment fragment, ShareMessageEntity shareMessage,
        boolean isSave) {
        // A second call while the dialog is attached returns here, so the first call's content and
        // save option stay in place.
        if (fragment.isAdded()) {
            return;
        }
        fragment.shareMessage = shareMessage;
        fragment.isSave = isSave;
        fragment.show(manager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_share);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ShareAdapter adapter = new ShareAdapter(requireActivity());
        // Taps whose tag is not a BaseShareMode are ignored.
        adapter.setListener((itemView, holder, position, shareWay, tag) -> {
            if (tag instanceof BaseShareMode) {
                share((BaseShareMode) tag);
            }
        });
        adapter.updateItems(createShareModes(), true);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, so the window is fetched only through that check.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The dialog is pinned to the bottom edge, spans the full width and is only as tall as
            // its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Three modes are always listed in this order; LocalShareMode is added last only when isSave
     * is set.
     */
    private List<BaseShareMode> createShareModes() {
        List<BaseShareMode> shareModes = new ArrayList<>();
        shareModes.add(new WxFriendShare());
        shareModes.add(new WxMomentShare());
        shareModes.add(new WbShareMode());
        if (isSave) {
            shareModes.add(new LocalShareMode());
        }
        return shareModes;
    }

    /**
     * 目标应用未安装时提示并保持面板打开，否则分享后关闭面板
     */
    private void share(BaseShareMode shareMode) {
        if (!shareMode.isShareModeInstalled()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.app_not_installed));
            return;
        }
        // The mode is registered with the activity before share is called on it.
        shareMode.register(requireActivity());
        shareMode.share(shareMessage);
        dismiss();
    }
}
