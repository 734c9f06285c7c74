/*
 * Runs the privacy-agreement flows against the test server and reads both sides: the app's
 * agreement records through the DAO, matched to an account by their decoded identity, and the
 * server's sign state through query. Tests cover signing after sign-in, the contract screen for a
 * basic-service user, the fallback when every query fails, a policy version change, and upload
 * once the network returns. replaceServer swaps the server, on its own port, for one that fails
 * every request and counts the requests for one service.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.poem.foundation.http.HttpStatus;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.privacy.entity.AgreementSignResultEntity;
import com.huawei.poem.privacy.view.PrivacyChangeActivity;
import com.huawei.poem.privacy.view.PrivacyContractActivity;
import com.huawei.poem.privacy.view.TipsActivity;
import com.huawei.poem.stub.server.PoemServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import unnamed.PrivacyAgreementUtil;
import unnamed.SdkComponents;
import unnamed.StringCodec;

/**
 * Agreements after sign-in: the consent given before sign-in is signed for the account; a choice
 * left unsent is sent when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void signInSignsConsentedAgreementsForTheAccount() throws Exception {
        Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // Two synced records for the account are the end state sign-in reaches; checking earlier
        // could find them still unsent.
        Screens.waitFor(() -> accountRecords(account).stream().filter(AgreementSignResultEntity::isSyn).count() == 2);

        List<AgreementSignResultEntity> records = accountRecords(account);
        // Exactly two records, one per agreement type queried.
        assertEquals(2, records.size());
        for (AgreementSignResultEntity record : records) {
            // The agreement flag is stored encoded and is read back through StringCodec.
            assertTrue(StringCodec.decodeBoolean(record.getIsAgree()));
            assertTrue(record.isSyn());
        }
        // On the server each queried agreement must be agreed and need no further sign.
        for (JsonElement info : query(account.getAccessToken()).getAsJsonArray("signInfo")) {
            assertTrue(info.getAsJsonObject().get("isAgree").getAsBoolean());
            assertFalse(info.getAsJsonObject().get("needSign").getAsBoolean());
        }
    }

    /** A basic-service user who signs in has agreed to nothing: the contract screen asks. */
    @Test
    public void basicUserSigningInAgreesOnContractScreen() throws Exception {
        // The tips screen's basic button sets up a basic-service start before the main screen
        // opens.
        Activity tips = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), TipsActivity.class));
        tips.findViewById(R.id.basic).performClick();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        Screens.signIn(main);
        // The contract screen can be started from any context, so the application's queue of
        // started activities is searched.
        Intent contract = started(PrivacyContractActivity.class);
        assertNotNull(contract);

        Screens.open(contract).findViewById(R.id.privacy_positive_button).performClick();
        String token = SdkComponents.getInstance().getPreferenceStore().getAccount().getAccessToken();
        // Agreement is read back from the server; it is done once no queried type still needs a
        // sign.
        Screens.waitFor(() -> agreed(token));
        assertTrue(agreed(token));
    }

    /** Declining there revokes on the server; once it answers the records are synced and the app exits. */
    @Test
    public void basicUserSigningInDeclinesOnContractScreen() throws Exception {
        Activity tips = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), TipsActivity.class));
        tips.findViewById(R.id.basic).performClick();
        MainTabActivity main = (MainTabActivity) Screens.open(
                new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        Screens.signIn(main);
        Activity contract = Screens.open(started(PrivacyContractActivity.class));

        contract.findViewById(R.id.privacy_negative_button).performClick();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // allMatch also holds while there are no records at all, so the size check below confirms
        // that both records arrived.
        Screens.waitFor(() -> accountRecords(account).stream().allMatch(AgreementSignResultEntity::isSyn));

        List<AgreementSignResultEntity> records = accountRecords(account);
        assertEquals(2, records.size());
        for (AgreementSignResultEntity record : records) {
            assertFalse(StringCodec.decodeBoolean(record.getIsAgree()));
            assertTrue(record.isSyn());
        }
        // Declining leaves the isConclude preference false.
        assertFalse(SdkComponents.getInstance().getPreferenceStore().getBoolPref("isConclude"));
    }

    /** With the agreement service unreachable the query is retried, then the local records decide. */
    @Test
    public void unreachableAgreementServiceFallsBackToLocalCheck() throws Exception {
        Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        Screens.waitFor(() -> accountRecords(account).stream().filter(AgreementSignResultEntity::isSyn).count() == 2);
        // With the account's records deleted, the next start finds no account record for this
        // account.
        for (AgreementSignResultEntity record : accountRecords(account)) {
            SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().delete(record.getIdentity(), record.getAgrType());
        }
        // Every reply is now unreadable (a broken escape); the queries sent are counted.
        AtomicInteger queries = new AtomicInteger();
        HttpServer failing = replaceServer("as.user.query", queries, 200, "%");

        try {
            // A new main screen starts the agreement check; it has ended once both account records
            // exist again.
            Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
            Screens.waitFor(() -> accountRecords(account).size() == 2);
        } finally {
            failing.stop(0);
        }

        // The first query and two retries.
        assertEquals(3, queries.get());

        // No account record was found, so the consent kept on the device is saved for the account.
        List<AgreementSignResultEntity> records = accountRecords(account);
        // Both records come from the consent kept on the device, since every server reply failed.
        assertEquals(2, records.size());
        for (AgreementSignResultEntity record : records) {
            assertTrue(StringCodec.decodeBoolean(record.getIsAgree()));
        }
    }

    /**
     * A newer privacy policy after the account has agreed to the old one: the change screen asks,
     * and agreeing signs the new version.
     */
    @Test
    public void changedPolicyIsAgreedOnChangeScreen() throws Exception {
        Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        Screens.waitFor(() -> accountRecords(account).stream().filter(AgreementSignResultEntity::isSyn).count() == 2);
        // The next start finds nothing to sign and marks the device's records as the account's.
        Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        Screens.waitFor(() -> StringCodec.decodeBoolean(defaultRecord(10179).getExtra1()));
        // Raises the server's version of agreement type 10179 to 2.
        screens.server.setAgreementVersion(10179, 2);

        Screens.open(new Intent(ApplicationProvider.getApplicationContext(), MainTabActivity.class));
        // The change screen is told which case it handles through type_str.
        Intent change = started(PrivacyChangeActivity.class);
        assertEquals("privacy_change", change.getStringExtra("type_str"));

        Screens.open(change).findViewById(R.id.tv_agree).performClick();
        Screens.waitFor(() -> agreed(account.getAccessToken()));
        assertTrue(agreed(account.getAccessToken()));
        // The stored record carries the version just signed.
        assertEquals(2, record(account).getAesVersionInfo());
    }

    /**
     * True once the server reports no queried agreement that still needs a sign; an empty signInfo
     * array also gives true. The IOException is rethrown unchecked so the method can run inside a
     * waitFor lambda.
     */
    private boolean agreed(String token) {
        try {
            for (JsonElement info : query(token).getAsJsonArray("signInfo")) {
                if (info.getAsJsonObject().get("needSign").getAsBoolean()) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start the screen (from any context) and returns its intent. */
    private static Intent started(Class<?> screen) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Screens.waitFor(() -> {
            // Each poll takes started intents off the application's queue until one matches;
            // intents that do not match are used up and not seen again.
            for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    intent != null && found[0] == null;
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                // Intents without an explicit component are passed over.
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** An agreement chosen offline is sent when the network comes back (event 5). */
    @Test
    public void networkBackUploadsUnsyncedAgreement() throws Exception {
        Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // Waits until the record is synced first, so the unsynced state below can only come from
        // saveAgreements.
        Screens.waitFor(() -> record(account) != null && record(account).isSyn());
        // Saving a choice locally marks the record unsynced until it is uploaded.
        PrivacyAgreementUtil.saveAgreements(account, new int[] {10179}, new boolean[] {true});
        assertEquals(false, record(account).isSyn());

        // A connectivity-change broadcast is what starts the upload of unsynced choices.
        ApplicationProvider.getApplicationContext().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitFor(() -> record(account).isSyn());

        assertTrue(record(account).isSyn());
    }

    /** A sign the agreement service answers with an error status stays unsent. */
    @Test
    public void failedSignLeavesAgreementUnsynced() throws Exception {
        Screens.signedInMain();
        AccountEntity account = SdkComponents.getInstance().getPreferenceStore().getAccount();
        Screens.waitFor(() -> record(account) != null && record(account).isSyn());
        PrivacyAgreementUtil.saveAgreements(account, new int[] {10179}, new boolean[] {true});
        AtomicInteger signs = new AtomicInteger();
        // Every request now gets status 500 and an error body; only those naming as.user.sign are
        // counted.
        HttpServer failing = replaceServer("as.user.sign", signs, 500, "{\"errorCode\":500,\"errorMessage\":\"busy\"}");
        try {
            ApplicationProvider.getApplicationContext().sendBroadcast(
                    new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Waiting for the request to end as well as be counted keeps the isSyn check from
            // running while the reply is still being handled.
            Screens.waitFor(() -> signs.get() == 1 && !HttpStatus.isRequesting());
        } finally {
            failing.stop(0);
        }

        assertEquals(1, signs.get());
        assertFalse(record(account).isSyn());
    }

    private static AgreementSignResultEntity defaultRecord(int type) {
        // The device's record for a type, stored under the identity default rather than under an
        // encoded uid.
        return SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().find("default", type);
    }

    private static AgreementSignResultEntity record(AccountEntity account) {
        // Account records are stored under the encoded HwUid, so the lookup encodes it; only type
        // 10179 is fetched.
        return SdkComponents.getInstance().getDatabaseHolder().getAgreementDao()
                .find(StringCodec.encode(account.getHwUid()), 10179);
    }
    private static List<AgreementSignResultEntity> accountRecords(AccountEntity account) {
        // Decodes every record's identity and keeps those equal to the account's HwUid; records
        // under any other identity are left out.
        return SdkComponents.getInstance().getDatabaseHolder().getAgreementDao().getAll().stream()
                .filter(record -> account.getHwUid().equals(StringCodec.decode(record.getIdentity())))
                .collect(Collectors.toList());
    }

    /** Asks the agreement stand-in what it holds for the account. */
    private JsonObject query(String accessToken) throws IOException {
        // Form body for the agreement endpoint: the service name, the URL-encoded token and a
        // request for types 419 and 10179, the two that the assertions expect.
        String body = "nsp_svc=as.user.query&access_token=" + URLEncoder.encode(accessToken, "utf-8")
                + "&request={\"agrInfo\":[{\"agrType\":419},{\"agrType\":10179}]}";
        HttpURLConnection connection = (HttpURLConnection) new URL(
                screens.server.getBaseUrl() + PoemServer.AGREEMENT_PATH).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The reply body is URL-decoded before it is parsed as JSON.
            return JsonParser.parseString(URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    "utf-8")).getAsJsonObject();
        }
    }

    /** Stops the server stand-in and answers every request on its port with this status and body, counting those for the service. */
    private HttpServer replaceServer(String service, AtomicInteger count, int status, String reply) throws IOException {
        int port = screens.server.getPort();
        screens.server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The root context catches every path; each body is read in full before the reply, and
        // only bodies containing the service name raise the count.
        failing.createContext("/", exchange -> {
            if (new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains(service)) {
                count.incrementAndGet();
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The fixed length sent with the headers must equal the number of bytes written.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The caller must stop the returned server, which the tests do in finally blocks.
        return failing;
    }
}
