/*
 * Exercises the first-start screens other than plain consent. A launcher intent carrying a link
 * must lead through the privacy contract to the main tabs with the link kept. The basic-service
 * path must reach the main tabs with basic support on and no agreement recorded, and exit must
 * switch network access and push auto-init off. The consent text's link must open the server's
 * agreement page in the app's web view. Switches that have no getters are read through reflection.
 */
package com.huawei.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.poem.common.webview.WebViewActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.privacy.view.PrivacyContractActivity;
import com.huawei.poem.privacy.view.TipsActivity;
import com.huawei.poem.stub.server.PoemServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import unnamed.PreferenceStore;
import unnamed.SdkComponents;

/**
 * First start paths other than plain consent: from a link, basic service, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void linkOnFirstStartAsksForAgreementThenOpensMainWithLink() throws Exception {
        // The FROM_URI_EXTRA value must survive both the splash and the privacy contract and
        // arrive unchanged on the intent for the main tabs.
        Activity splash = Screens.open(Screens.launcher().putExtra("FROM_URI_EXTRA", "/comment"));
        Intent contract = Screens.next(splash);
        assertEquals(PrivacyContractActivity.class.getName(), contract.getComponent().getClassName());

        Activity contractScreen = Screens.open(contract);
        contractScreen.findViewById(R.id.privacy_positive_button).performClick();
        Screens.idle();
        Intent main = Screens.next(contractScreen);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/comment", main.getStringExtra("FROM_URI_EXTRA"));
        // Accepting the contract must turn network access on in the network manager.
        assertTrue(state(AccessNetworkManager.getInstance(), "accessNetwork"));
    }

    @Test
    public void basicServiceEntersMainWithoutAgreement() throws Exception {
        // The first screen the launcher starts is opened; its basic button begins the
        // basic-service path.
        Activity tips = Screens.open(Screens.next(Screens.open(Screens.launcher())));
        tips.findViewById(R.id.basic).performClick();
        Screens.idle();
        Activity hint = Screens.open(Screens.next(tips));
        hint.findViewById(R.id.know_button).performClick();
        // The screen started from the hint is opened in turn, and the intent it starts is the one
        // that must be for the main tabs.
        Intent main = Screens.next(Screens.open(Screens.next(hint)));

        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        PreferenceStore store = SdkComponents.getInstance().getPreferenceStore();
        assertTrue(store.isBasicSupport());
        assertFalse(store.getBoolPref("isConclude"));
    }

    @Test
    public void exitTurnsNetworkAndPushOff() throws Exception {
        Activity tips = Screens.open(Screens.next(Screens.open(Screens.launcher())));
        // Both switches are set on first, so the assertions below show that the exit button turned
        // them off rather than finding a default false.
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        HmsMessaging.getInstance(tips).setAutoInitEnabled(true);

        tips.findViewById(R.id.exit).performClick();

        assertFalse(state(AccessNetworkManager.getInstance(), "accessNetwork"));
        assertFalse(state(HmsMessaging.getInstance(tips), "autoInitEnabled"));
        assertFalse(SdkComponents.getInstance().getPreferenceStore().isBasicSupport());
    }

    /** The consent screen's link opens the privacy statement from the server in the app's web view. */
    @Test
    public void consentLinkOpensAgreementPage() throws Exception {
        Activity tips = Screens.open(new Intent(ApplicationProvider.getApplicationContext(), TipsActivity.class));
        TextView links = tips.findViewById(R.id.consent_service_tips);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        // spans[1] is the second clickable span of the consent text, the one expected to open the
        // privacy statement; the index depends on the order of the links in that text.
        spans[1].onClick(links);
        Intent page = Screens.next(tips);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("key_url_rote");
        // Only the start of the URL is compared, so anything that follows type=2 does not fail the
        // test.
        assertTrue(url.startsWith(screens.server.getBaseUrl() + PoemServer.AGREEMENT_PAGE_PATH + "?type=2"));

        Activity web = Screens.open(page);
        assertFalse(web.isFinishing());
        ViewGroup holder = web.findViewById(R.id.fl_webview);
        // The web view must be the first child of the fl_webview container and must have loaded
        // the same URL that the intent carried.
        assertEquals(url, shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());
    }

    /** Reads a switch of an SDK stand-in (they have no getters: the app only sets them). */
    private static boolean state(Object standIn, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones, and throws NoSuchFieldException for an unknown name; setAccessible lets a private
        // field be read.
        Field field = standIn.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(standIn);
    }
}
