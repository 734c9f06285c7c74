/*
 * Runs LoginPresenter and PostInteractor against a PoemServer started for each test, with
 * AppConfig.SERVER_URL_PROPERTY pointing the app at it. Host records each onSuccess and onFail by
 * action key. Host.await idles the main looper until that key arrives, which is how results
 * delivered on the main thread reach the test. The tests cover the auth-code exchange followed by
 * account login, a server error code, and an unreachable server. setUp clears the stored account
 * so every test starts signed out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.poem.foundation.StringResIds;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.stub.server.PoemServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenters run their requests through Retrofit and RxJava against the server stand-in, and the
 * host hears of success and failure on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and Host.
     */
    private final PoemServer server = new PoemServer();

    private final Host host = new Host();

    /** Records what a presenter hands its host. */
    static class Host implements RequestCallback {
        /**
         * Keyed by action key; a second callback for the same key overwrites the first.
         */
        final Map<String, Object> successes = new HashMap<>();
        final Map<String, Integer> failCodes = new HashMap<>();
        final Map<String, String> failTexts = new HashMap<>();

        @Override
        public void onSuccess(String key, Object response, Object req) {
            successes.put(key, response);
        }

        @Override
        public void onFail(String key, String response, int req, boolean fromNetwork, boolean isLoad) {
            // The int parameter carries the error code: 400 for the missing post and -1 for the
            // unreachable server in these tests.
            failCodes.put(key, req);
            failTexts.put(key, response);
        }

        /**
         * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time. On
         * timeout it returns without failing, so the following assert reports it.
         */
        void await(String key) throws InterruptedException {
            for (int i = 0; i < 500 && !successes.containsKey(key) && !failCodes.containsKey(key); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(ApplicationProvider.getApplicationContext());
        SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);
        // start(0) returns the base URL that the app's requests are sent to.
        System.setProperty(AppConfig.SERVER_URL_PROPERTY, server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInThenTheServerAnswersWithTheAccountItMade() throws Exception {
        LoginPresenter presenter = new LoginPresenter(host);
        presenter.loginWithAuthCode("20000001:Li Bai");
        host.await("action_hms_access_token");
        AccountEntity signedIn = (AccountEntity) host.successes.get("action_hms_access_token");
        assertFalse(signedIn.getAccessToken().isEmpty());

        // Runs only after the token exchange above has succeeded.
        presenter.loginWithAccount();
        host.await("action_login_account");
        // The success payload arrives raw; ResponseParser turns it into an AccountEntity whose
        // hwUid must match the one from the exchange.
        AccountEntity account = new ResponseParser().parse(host.successes.get("action_login_account"),
                AccountEntity.class);
        assertEquals(signedIn.getHwUid(), account.getHwUid());
        assertFalse(account.getAcctCd().isEmpty());
    }

    @Test
    public void serverErrorCodeReachesOnFail() throws Exception {
        // An unknown post id makes the server answer with code 400, which reaches onFail together
        // with the server_mistake_toast text.
        new PostInteractor(host).getDetail("no-such-post");
        host.await("action_get_detail");
        assertEquals(Integer.valueOf(400), host.failCodes.get("action_get_detail"));
        assertEquals(AppContext.getContext().getString(StringResIds.server_mistake_toast),
                host.failTexts.get("action_get_detail"));
    }

    @Test
    public void noServerFailsWithTheNetworkText() throws Exception {
        // Stopping the server before the request makes the connection fail, which yields code -1
        // and the network_mistake_toast text.
        server.stop();
        LoginPresenter presenter = new LoginPresenter(host);
        presenter.loginWithAuthCode("code");
        host.await("action_hms_access_token");
        assertEquals(Integer.valueOf(-1), host.failCodes.get("action_hms_access_token"));
        assertEquals(AppContext.getContext().getString(StringResIds.network_mistake_toast),
                host.failTexts.get("action_hms_access_token"));
    }
}
