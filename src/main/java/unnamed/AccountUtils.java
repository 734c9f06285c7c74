package unnamed;

import android.text.TextUtils;

/**
 * Questions about the signed-in account.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    /**
     * Whether the account id is the signed-in user's own; false when nobody is signed in.
     *
     * @param acctId account id of a post, comment or user
     * @return true for the signed-in user
     */
    public static boolean isCurrentUser(String acctId) {
        String currentId = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
        return !TextUtils.isEmpty(currentId) && currentId.equals(acctId);
    }
}
