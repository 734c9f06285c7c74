/*
 * Lists the fans of an account, reusing the paging and presenter of MyFollowActivity and
 * requesting fans instead of followed users. initData reads the account id, picks the title, and
 * sends the first request; loadMore and retry send further requests with the cursor from the
 * parent class.
 */
package com.huawei.poem.my.ui;

import android.text.TextUtils;

import com.huawei.poem.R;
import com.huawei.poem.my.entity.QueryFollowUserReq;

import unnamed.Logger;
import unnamed.SdkComponents;

/**
 * 我的粉丝
 */
public class MyFansActivity extends MyFollowActivity {

    private String accountId;

    @Override
    public void retry() {
        super.retry();
        getPresenter().getFansInfo(new QueryFollowUserReq(accountId, getCursor()));
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Without an account id there is nothing to page through, so no request is sent.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        getPresenter().getFansInfo(new QueryFollowUserReq(accountId, getCursor()));
    }

    @Override
    public void initData() {
        super.initData();
        setNoDataContent(R.string.no_fans, R.drawable.no_fans);
        accountId = getAcctId();
        // The title is set but no request is sent, so the page keeps the no-fans state set just
        // above.
        if (TextUtils.isEmpty(accountId)) {
            setTitle(R.string.my_fans);
            Logger.getInstance().log("MyConcernsActivity", "MyFans acct id is null");
            return;
        }
        // The logged-in user's own id shows "my fans"; any other id shows the other user's fans
        // title.
        if (accountId.equals(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            setTitle(R.string.my_fans);
        } else {
            setTitle(R.string.other_fans);
        }
        getPresenter().getFansInfo(new QueryFollowUserReq(accountId, getCursor()));
    }
}
