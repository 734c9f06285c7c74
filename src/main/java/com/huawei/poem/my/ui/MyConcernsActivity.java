/*
 * Lists the users an account follows, reusing MyFollowActivity's page and presenter and issuing
 * getConcernsInfo requests with the account id and the current cursor. The title is "my concerns"
 * for the signed-in account or an empty id, and "other concerns" otherwise.
 */
package com.huawei.poem.my.ui;

import android.text.TextUtils;

import com.huawei.poem.R;
import com.huawei.poem.my.entity.QueryFollowUserReq;

import unnamed.Logger;
import unnamed.SdkComponents;

/**
 * my concerns activity, listing the users an account follows
 */
public class MyConcernsActivity extends MyFollowActivity {
    private String accountId;

    @Override
    public void initData() {
        super.initData();
        setNoDataContent(R.string.no_concerns, R.drawable.no_concerns);

        accountId = getAcctId();

        // Without an account id the page shows its title and logs, but never sends a request.
        if (TextUtils.isEmpty(accountId)) {
            setTitle(R.string.my_concerns);
            Logger.getInstance().info("MyConcernsActivity", "MyConcerns acct id is null");
            return;
        }

        if (accountId.equals(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            setTitle(R.string.my_concerns);
        } else {
            setTitle(R.string.other_concerns);
        }

        getPresenter().getConcernsInfo(new QueryFollowUserReq(accountId, getCursor()));
    }

    @Override
    public void retry() {
        super.retry();
        // Retry sends the request again with the stored id and the current cursor, without the
        // empty-id check done elsewhere.
        getPresenter().getConcernsInfo(new QueryFollowUserReq(accountId, getCursor()));
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Paging is skipped when there is no account id, matching initData, which sent no first
        // request.
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        getPresenter().getConcernsInfo(new QueryFollowUserReq(accountId, getCursor()));
    }
}
