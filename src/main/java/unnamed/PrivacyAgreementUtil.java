/*
 * Keeps local signing records for agreement types in step with server sign info and the current
 * account, and opens the agreement screens when the user must sign. Records are stored either
 * under the identity "default" or under an encoded account uid. handleSignInfo walks the server
 * results and saves each type's newest version as an int preference. It then either enters
 * handleAgreementFlow or marks the types signed and saves account records. Only types 10179 and
 * 419 get a country, language and version and reach save in the signing and saving helpers. The
 * "isConclude" preference is set true after a save in signAgreement and false whenever
 * updateAgreements removes a record.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.poem.common.entity.EmptyView;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.privacy.entity.AgreementSignResultEntity;
import com.huawei.poem.privacy.response.SearchIssueResponse;
import com.huawei.poem.privacy.view.PrivacyChangeActivity;
import com.huawei.poem.privacy.view.PrivacyContractActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PrivacyAgreementUtil {
    /**
     * Returns the records whose decoded identity equals the account uid. A null or empty DAO
     * result is returned unchanged; otherwise currentAccount and its uid must be non-null.
     */
    private static List<AgreementSignResultEntity> findSignedAgreements(AccountEntity currentAccount) {
        List<AgreementSignResultEntity> agreementSignResults = SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .getAll();
        if (agreementSignResults == null || agreementSignResults.isEmpty()) {
            return agreementSignResults;
        }
        return agreementSignResults.stream()
                .filter(agreement -> currentAccount.getHwUid().equals(StringCodec.decode(agreement.getIdentity())))
                .collect(Collectors.toList());
    }

    /**
     * Signs the "default" record for one type, creating it as synced when none exists.
     */
    private static void signAgreement(AccountEntity currentAccount, int id) {
        AgreementSignResultEntity privAgree = SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .find("default", id);
        if (privAgree == null) {
            privAgree = new AgreementSignResultEntity();
            privAgree.setSyn(true);
            privAgree.setIdentity("default");
            privAgree.setAgrType(id);
        }
        // extra1 is true only when an account with a non-empty uid exists; handleAgreementFlow
        // reads this flag later.
        privAgree.setExtra1(currentAccount == null || TextUtils.isEmpty(currentAccount.getHwUid())
                ? StringCodec.encodeBoolean(false)
                : StringCodec.encodeBoolean(true));
        if (id == 10179) {
            privAgree.setCountry(RegionProvider.getCountry());
            privAgree.setLanguage(RegionProvider.getLanguage());
        } else if (id == 419) {
            privAgree.setCountry(RegionProvider.getAltCountry());
            privAgree.setLanguage(RegionProvider.getAltLanguage());
        } else {
            // For any other type the record stays unsaved and isConclude is left unchanged.
            return;
        }
        privAgree.setIsAgree(StringCodec.encodeBoolean(true));
        // Reads the version stored under the type's key by handleSignInfo.
        privAgree.setAesVersionInfo(SdkComponents.getInstance()
                .getPreferenceStore()
                .getIntPref(String.valueOf(id)));
        SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .save(privAgree);
        SdkComponents.getInstance().getPreferenceStore().savePref("isConclude", true);
    }

    /**
     * Pairs types[i] with result[i]. A false or missing result deletes the default record and
     * clears isConclude. For example, types {a, b} with result {true} signs a and deletes b.
     */
    public static void updateAgreements(AccountEntity currentAccount, int[] types, boolean[] result) {
        for (int i = 0; i < types.length; i++) {
            if (result == null || result.length <= i) {
                SdkComponents.getInstance().getPreferenceStore().savePref("isConclude", false);
                SdkComponents.getInstance()
                        .getDatabaseHolder()
                        .getAgreementDao()
                        .delete("default", types[i]);
                continue;
            }
            if (result[i]) {
                signAgreement(currentAccount, types[i]);
            } else {
                SdkComponents.getInstance().getPreferenceStore().savePref("isConclude", false);
                SdkComponents.getInstance()
                        .getDatabaseHolder()
                        .getAgreementDao()
                        .delete("default", types[i]);
            }
        }
    }

    public static void handleSignInfo(PrivacyPresenter presenter, List<SearchIssueResponse.SignInfoBean> signInfos) {
        boolean needSign = false;
        StringBuilder types = new StringBuilder("");
        List<AgreementSignResultEntity> toSave =
                new ArrayList<AgreementSignResultEntity>(ChangeEventTypes.getChangeCodes().length);
        boolean signTwoProtocols = false;
        for (SearchIssueResponse.SignInfoBean signInfo : signInfos) {
            AgreementSignResultEntity privAgree = SdkComponents.getInstance()
                    .getDatabaseHolder()
                    .getAgreementDao()
                    .find("default", signInfo.getAgrType());
            // Type names are appended with no separator, so the string lists every type that needs
            // signing, in loop order.
            if (signInfo.isNeedSign()) {
                types.append(ChangeEventTypes.getTypeNames().get(String.valueOf(signInfo.getAgrType())));
                needSign = true;
                // On a version mismatch, a default record that was signed without an account at
                // the newest version is signed right away. Otherwise signTwoProtocols is set.
                // Because the flag is reassigned, only the last mismatched entry decides its
                // value.
                if (signInfo.getNewestVersion() != signInfo.getVersion()) {
                    if (privAgree != null && !StringCodec.decodeBoolean(privAgree.getExtra1())
                            && privAgree.getAesVersionInfo() == signInfo.getNewestVersion()) {
                        int[] newVersion = new int[] {signInfo.getAgrType()};
                        AgreementSigner.sign(presenter, newVersion);
                        signTwoProtocols = false;
                    } else {
                        signTwoProtocols = true;
                    }
                }
            } else {
                // If the server says no signing is needed, the account record is marked agreed and
                // synced, then queued for saving.
                AccountEntity currentAccount = SdkComponents.getInstance().getPreferenceStore().getAccount();
                AgreementSignResultEntity original = findAgreement(currentAccount, signInfo.getAgrType());
                if (original == null) {
                    original = new AgreementSignResultEntity();
                    original.setIdentity(StringCodec.encode(currentAccount.getHwUid()));
                    original.setAgrType(signInfo.getAgrType());
                }
                original.setIsAgree(StringCodec.encodeBoolean(true));
                original.setSyn(true);
                toSave.add(original);
                toSave.add(original);
            }
            // Saves the newest version keyed by type; signAgreement, saveAgreements and the
            // preparation step below read it back.
            SdkComponents.getInstance()
                    .getPreferenceStore()
                    .savePref(String.valueOf(signInfo.getAgrType()), signInfo.getNewestVersion());
        }
        // If any type needs signing, the flow starts. Otherwise both change codes are signed in
        // the default records and the queued account records are completed and saved.
        if (needSign) {
            handleAgreementFlow(types.toString(), signTwoProtocols);
        } else {
            AccountEntity currentAccount = SdkComponents.getInstance().getPreferenceStore().getAccount();
            PrivacyAgreementUtil.updateAgreements(
                    currentAccount, ChangeEventTypes.getChangeCodes(), new boolean[] {true, true});
            // Null entries are dropped. Type 419 takes the alternate country and language, and
            // every other type takes the primary ones, plus the stored version.
            List<AgreementSignResultEntity> prepared = toSave.stream().filter(Objects::nonNull).peek(agreement -> {
                agreement.setCountry(
                        agreement.getAgrType() == 419 ? RegionProvider.getAltCountry()
                                : RegionProvider.getCountry());
                agreement.setLanguage(
                        agreement.getAgrType() == 419 ? RegionProvider.getAltLanguage()
                                : RegionProvider.getLanguage());
                agreement.setAesVersionInfo(
                        SdkComponents.getInstance().getPreferenceStore().getIntPref(String.valueOf(agreement.getAgrType())));
            }).collect(Collectors.toList());
            if (!prepared.isEmpty()) {
                SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().saveAll(prepared);
            }
        }
    }

    /**
     * Opens the change screen in a new task that clears the existing one, passing the type string
     * and the flag as extras.
     */
    public static void startPrivacyChange(String types, boolean signTwoProtocols) {
        Application application = AppContext.getContext();
        Intent privacySignIntent = new Intent(application, PrivacyChangeActivity.class);
        privacySignIntent.putExtra("type_str", types);
        privacySignIntent.putExtra("TYPE_GUEST_MODE", signTwoProtocols);
        privacySignIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        com.huawei.secure.android.common.intent.a.a(application, privacySignIntent);
    }

    /**
     * Returns the account's record for a type only when exactly one matches. With several matches,
     * each one is deleted and null is returned, so callers create a fresh record.
     */
    private static AgreementSignResultEntity findAgreement(AccountEntity currentAccount, int agreementType) {
        List<AgreementSignResultEntity> agreementSignInfos = findSignedAgreements(currentAccount);
        if (agreementSignInfos == null || agreementSignInfos.isEmpty()) {
            return null;
        }
        List<AgreementSignResultEntity> results =
                agreementSignInfos.stream()
                        .filter(agreement -> agreement.getAgrType() == agreementType)
                        .collect(Collectors.toList());
        if (results.size() == 1) {
            return results.get(0);
        }
        if (results != null) {
            results.forEach(agreement -> {
                SdkComponents.getInstance()
                        .getDatabaseHolder()
                        .getAgreementDao()
                        .delete(agreement.getIdentity(), agreement.getAgrType());
            });
        }
        return null;
    }

    /**
     * Requires exactly one agreed account record for each of types 10179 and 419; otherwise the
     * guest flow starts. The uid must be non-null whenever records exist.
     */
    public static void checkAgreementsSigned() {
        AccountEntity currentAccount = SdkComponents.getInstance().getPreferenceStore().getAccount();
        List<AgreementSignResultEntity> agreementSignResults = SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .getAll();
        AgreementSignResultEntity privAgree = null;
        AgreementSignResultEntity privAgree2 = null;

        if (agreementSignResults != null) {
            List<AgreementSignResultEntity> results =
                    agreementSignResults.stream()
                            .filter(agreement
                                    -> currentAccount.getHwUid().equals(StringCodec.decode(agreement.getIdentity()))
                                            && 10179 == agreement.getAgrType())
                            .collect(Collectors.toList());
            // Zero or several matches leave the variable null, which counts as not signed.
            if (results != null && results.size() == 1) {
                privAgree = results.get(0);
            }
            results =
                    agreementSignResults.stream()
                            .filter(agreement
                                    -> currentAccount.getHwUid().equals(StringCodec.decode(agreement.getIdentity()))
                                            && 419 == agreement.getAgrType())
                            .collect(Collectors.toList());
            if (results != null && results.size() == 1) {
                privAgree2 = results.get(0);
            }
        }

        if (privAgree2 == null || !StringCodec.decodeBoolean(privAgree2.getIsAgree()) || privAgree == null
                || !StringCodec.decodeBoolean(privAgree.getIsAgree())) {
            startGuestAgreementFlow();
        }
    }

    /**
     * Does nothing without a uid. It writes unsynced account records and takes a missing
     * signResults entry as not agreed.
     */
    public static void saveAgreements(AccountEntity currentAccount, int[] types, boolean[] signResults) {
        if (TextUtils.isEmpty(currentAccount.getHwUid())) {
            return;
        }
        for (int i = 0; i < types.length; i++) {
            AgreementSignResultEntity privAgree = findAgreement(currentAccount, types[i]);
            if (privAgree == null) {
                privAgree = new AgreementSignResultEntity();
                privAgree.setIdentity(StringCodec.encode(currentAccount.getHwUid()));
            }
            privAgree.setSyn(false);
            privAgree.setAgrType(types[i]);
            if (types[i] == 10179) {
                privAgree.setCountry(RegionProvider.getCountry());
                privAgree.setLanguage(RegionProvider.getLanguage());
            } else if (types[i] == 419) {
                privAgree.setCountry(RegionProvider.getAltCountry());
                privAgree.setLanguage(RegionProvider.getAltLanguage());
            } else {
                // Other types are skipped before any save, even when a record was created for
                // them.
                continue;
            }

            privAgree.setIsAgree(signResults != null && signResults.length > i ? StringCodec.encodeBoolean(signResults[i])
                    : StringCodec.encodeBoolean(false));
            privAgree.setAesVersionInfo(SdkComponents.getInstance()
                    .getPreferenceStore()
                    .getIntPref(String.valueOf(types[i])));
            SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().save(privAgree);
        }
    }

    /**
     * Chooses the next step from the two default records. If either is missing or was signed with
     * an account, a screen is shown. If both were signed without one, they are copied as agreed
     * account records and signed on the server.
     */
    private static void handleAgreementFlow(String types, boolean signTwoProtocols) {
        AccountEntity currentAccount = SdkComponents.getInstance().getPreferenceStore().getAccount();
        AgreementSignResultEntity privAgree2 = SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .find("default", 419);
        AgreementSignResultEntity privAgree = SdkComponents.getInstance()
                .getDatabaseHolder()
                .getAgreementDao()
                .find("default", 10179);

        if (privAgree2 == null || StringCodec.decodeBoolean(privAgree2.getExtra1()) || privAgree == null
                || StringCodec.decodeBoolean(privAgree.getExtra1())) {
            // The change screen opens only when both records exist, a uid is present and
            // signTwoProtocols is set; the guest-mode extra is passed as false. Every other case
            // opens the contract screen.
            if (privAgree2 == null || privAgree == null || TextUtils.isEmpty(currentAccount.getHwUid())
                    || !signTwoProtocols) {
                startContractActivity();
            } else {
                startPrivacyChange(types, false);
            }
            return;
        }
        PrivacyAgreementUtil.saveAgreements(
                currentAccount, ChangeEventTypes.getChangeCodes(), new boolean[] {true, true});
        AgreementSigner.sign(new PrivacyPresenter(new EmptyView() {
            @Override
            public void onSuccess(String type, Object resultBean, Object extra) {
                AgreementSigner.notifySignSuccess();
            }
        }), ChangeEventTypes.getChangeCodes());
    }

    private static void startContractActivity() {
        // Posting to the main looper makes the activity launch run on the main thread, whichever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent privacySignIntent = new Intent(AppContext.getContext(), PrivacyContractActivity.class);
            privacySignIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            com.huawei.secure.android.common.intent.a.a(AppContext.getContext(), privacySignIntent);
        });
    }

    private static void startGuestAgreementFlow() {
        // Called from checkAgreementsSigned with a null type string and signTwoProtocols false, so
        // any screen it shows is the contract screen.
        handleAgreementFlow(null, false);
    }
}
