/*
 * Sends stored agreement choices to the agreement service and marks them synced once the host
 * reports success. sign and revoke build a JSON body from local records, remember the requested
 * types in static pending arrays, then hand the body to the presenter. The host must call
 * notifySignSuccess or notifyRevokeSuccess after the matching request succeeds. Those calls mark
 * the account's records and clear the pending array. Every public method is synchronized on the
 * class, and a new sign or revoke overwrites the pending types of an earlier, unconfirmed one.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.poem.privacy.entity.AgreementSignResultEntity;
import com.huawei.poem.privacy.entity.RevokeInfo;
import com.huawei.poem.privacy.entity.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 把本地保存的协议选择同步到协议服务器。请求携带帐号的 access token，未登录时不发送；
 * 服务器确认后，帐号下对应的本地记录标记为已同步。
 */
public final class AgreementSigner {
    /**
     * 协议服务的签署与撤销接口名
     */
    private static final String SIGN_SERVICE = "as.user.sign";

    private static final String REVOKE_SERVICE = "as.user.revoke";

    /**
     * 已发出、等待服务器确认的协议类型
     */
    private static int[] signingTypes = new int[0];

    /**
     * Same role as signingTypes for revoke: it holds only the types of the latest revoke request.
     */
    private static int[] revokingTypes = new int[0];

    private AgreementSigner() {
    }

    /**
     * 提交协议的签署结果，内容取自帐号下的记录，没有时取未登录时的记录
     *
     * @param presenter 请求发送者，结果以 action_sign 回调到它的宿主
     * @param types     协议类型
     */
    public static synchronized void sign(PrivacyPresenter presenter, int[] types) {
        // Types with no local record are skipped. If no type has a record, nothing is sent and
        // signingTypes keeps its old value.
        List<SignInfo.SignInfoBean> beans = new ArrayList<>();
        for (int type : types) {
            AgreementSignResultEntity record = findRecord(type);
            if (record != null) {
                beans.add(SignInfo.SignInfoBean.copy(record));
            }
        }
        if (beans.isEmpty()) {
            return;
        }
        SignInfo signInfo = new SignInfo();
        signInfo.setSignInfo(beans);
        // The array is cloned, so later changes to the caller's array do not change which records
        // get marked.
        signingTypes = types.clone();
        presenter.signAgreement(SIGN_SERVICE, getAccessToken(), new Gson().toJson(signInfo));
    }

    /**
     * 撤销协议。未登录时服务器上没有可撤销的签署，本地记录即为最终结果，直接告知宿主撤销完成
     *
     * @param presenter 请求发送者，结果以 action_revoke_sign 回调到它的宿主
     * @param types     协议类型
     */
    public static synchronized void revoke(PrivacyPresenter presenter, int[] types) {
        // Without a token, no request is sent and revokingTypes and the records are left
        // untouched.
        if (TextUtils.isEmpty(getAccessToken())) {
            presenter.getHost().onSuccess("action_revoke_sign", null, null);
            return;
        }
        List<RevokeInfo.RevokeInfoBean> beans = new ArrayList<>();
        for (int type : types) {
            AgreementSignResultEntity record = findRecord(type);
            if (record != null) {
                beans.add(RevokeInfo.RevokeInfoBean.copy(record));
            } else {
                // With no local record, the bean is built from the type and RegionProvider. Type
                // 419 takes the alternate country and language, every other type the default ones.
                RevokeInfo.RevokeInfoBean bean = new RevokeInfo.RevokeInfoBean();
                bean.setAgrType(type);
                bean.setCountry(type == 419 ? RegionProvider.getAltCountry() : RegionProvider.getCountry());
                bean.setLanguage(type == 419 ? RegionProvider.getAltLanguage() : RegionProvider.getLanguage());
                beans.add(bean);
            }
        }
        RevokeInfo revokeInfo = new RevokeInfo();
        revokeInfo.setRevokeInfo(beans);
        revokingTypes = types.clone();
        presenter.revokeSign(REVOKE_SERVICE, getAccessToken(), new Gson().toJson(revokeInfo));
    }

    /**
     * 网络恢复时，把帐号下尚未同步的选择提交到服务器
     *
     * @param presenter 请求发送者
     * @param types     要检查的协议类型
     */
    public static synchronized void uploadAndCheck(PrivacyPresenter presenter, int[] types) {
        String uid = SdkComponents.getInstance().getPreferenceStore().getAccount().getHwUid();
        // Without an account uid nothing is checked, so "default" records are never uploaded from
        // here.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<Integer> unsynced = new ArrayList<>();
        for (int type : types) {
            AgreementSignResultEntity record = SdkComponents.getInstance()
                    .getDatabaseHolder()
                    .getAgreementDao()
                    .find(StringCodec.encode(uid), type);
            // Only account records that exist and are not yet synced are sent again.
            if (record != null && !record.isSyn()) {
                unsynced.add(type);
            }
        }
        if (!unsynced.isEmpty()) {
            // Example: types {a, b, c} where only b is unsynced leads to sign being called with
            // [b].
            sign(presenter, unsynced.stream().mapToInt(Integer::intValue).toArray());
        }
    }

    /**
     * 服务器确认签署后调用
     */
    public static synchronized void notifySignSuccess() {
        // Resetting after marking means a repeated confirmation marks nothing.
        markSynced(signingTypes);
        signingTypes = new int[0];
    }

    /**
     * 服务器确认撤销后调用
     */
    public static synchronized void notifyRevokeSuccess() {
        markSynced(revokingTypes);
        revokingTypes = new int[0];
    }

    private static void markSynced(int[] types) {
        String uid = SdkComponents.getInstance().getPreferenceStore().getAccount().getHwUid();
        // Without a uid no record is marked, but the caller still clears the pending array, so
        // those types will not be marked by a later confirmation.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        for (int type : types) {
            AgreementSignResultEntity record = SdkComponents.getInstance()
                    .getDatabaseHolder()
                    .getAgreementDao()
                    .find(StringCodec.encode(uid), type);
            if (record != null) {
                record.setSyn(true);
                // The sign time is replaced with the confirmation time, and save overwrites the
                // row through INSERT OR REPLACE.
                record.setSignTime(System.currentTimeMillis());
                SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().save(record);
            }
        }
    }

    /**
     * 帐号下的记录优先，其次是未登录时保存的 default 记录
     */
    private static AgreementSignResultEntity findRecord(int type) {
        String uid = SdkComponents.getInstance().getPreferenceStore().getAccount().getHwUid();
        AgreementSignResultEntity record = null;
        if (!TextUtils.isEmpty(uid)) {
            record = SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find(StringCodec.encode(uid), type);
        }
        if (record == null) {
            // Falls back to the record saved under the "default" identity.
            record = SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find("default", type);
        }
        return record;
    }

    /**
     * The token is read fresh on each call, so a sign-in or sign-out between calls takes effect at
     * once.
     */
    private static String getAccessToken() {
        return SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
    }
}
