/*
 * Binds follow entries to rows with nickname, avatar and a follow button. The button is hidden on
 * the row of the signed-in account itself. When the host is MyFansActivity showing the signed-in
 * user's own fans, a followed entry gets an empty label on the mutual-fans background and others
 * get the follow label. Everywhere else the label, background and text colour switch between the
 * followed and not-followed styles. Button taps report action 1001 and row taps 1002.
 */
package com.huawei.poem.my.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.my.entity.FollowInfoData;
import com.huawei.poem.my.ui.MyFansActivity;

import unnamed.ImageLoader;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;

/**
 * 关注列表
 *
 */
public class MyFollowAdapter extends CommonAdapter<FollowInfoData> {
    private Context hostContext;

    public MyFollowAdapter(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.fans_concern_item;
    }

    @Override
    public void convert(CommonViewHolder holder, FollowInfoData followInfoData, int position) {
        TextView name = (TextView) holder.findView(R.id.title);
        ResourceUtils.setText(name, followInfoData.getNickName());

        ImageView icon = (ImageView) holder.findView(R.id.avatar);
        ImageLoader.loadImage(hostContext, followInfoData.getAvatar(), R.drawable.default_head, icon);
        TextView address = (TextView) holder.findView(R.id.btn_concerns);
        // Compares against the account code of the signed-in user.
        if (followInfoData.getAcctId().equals(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            address.setVisibility(View.GONE);
        } else {
            address.setVisibility(View.VISIBLE);
        }
        // 1：已关注
        boolean follow = 1 == followInfoData.getFollowingStatus() ? true : false;
        // The own-fans case needs both the host type and that host's account id equal to the
        // signed-in one.
        if ((hostContext instanceof MyFansActivity) && ((MyFansActivity) hostContext).getAcctId().equals(
                SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            if (follow) {
                address.setText("");
            } else {
                address.setText(R.string.concerns);
            }
            address.setBackgroundResource(follow ? R.drawable.mutual_fans : R.drawable.btn_concerns_bg);
        } else {
            followStyle(address, follow ? R.string.concernsed : R.string.concerns, follow ? R.drawable.my_fans_btn_bg
                    : R.drawable.btn_concerns_bg, follow ? R.color.gray_D8D8D8 : R.color.white);
        }
        holder.setItemClick(R.id.btn_concerns, position, 1001, followInfoData,
                getListener());
        holder.setItemClick(R.id.follow_layout, position, 1002, followInfoData,
                getListener());
    }

    /**
     * Applies text, text colour and background together; the ints are resource ids for a string, a
     * drawable and a colour.
     */
    private void followStyle(TextView address, int unFollow, int unFollowBtn, int ResColor) {
        address.setText(unFollow);
        address.setTextColor(ResourceUtils.getColor(ResColor));
        address.setBackgroundResource(unFollowBtn);
    }
}
