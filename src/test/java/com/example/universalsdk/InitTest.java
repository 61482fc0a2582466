/*
 * Drives SDK initialization against the test server and checks what it leaves behind. That covers
 * the game's init callback, the URL routes and domain, the local parameters, the game status and
 * the parsed init data. It also checks that an update page appears only when the server sends an
 * update URL, and that it is cancellable only when not forced. A last test exercises the
 * saved-account store's ordering, deduplication, removal, remote-login flag and first-pay flag.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.example.universalsdk.init.View.UpdateView;

import java.util.Arrays;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initReadsTheSettingsAndTheServersInitData() {
        init();
        // The game callback hears exactly one init message, so init must not report twice.
        assertEquals(Arrays.asList("init:1,初始化成功"), gameHeard);
        assertEquals("user/child_login", SendHttp.getInstance().getUrlMap().get("user/child_login"));
        // The domain entry is the test server's own URL, so every later request goes to that
        // server.
        assertEquals(server.url(), SendHttp.getInstance().getUrlMap().get("domain"));
        assertEquals("100", BuildParameters.getInstance().getLocalMap().get("promote_id"));
        assertEquals("20001", CommonStatus.getInstance().getGameStatus().package_id);
        assertEquals("10001", CommonStatus.getInstance().getGameStatus().app_id);
        assertEquals(UniversalSDK.SDK_VERSION, CommonStatus.getInstance().getGameStatus().sdk_version);
        assertEquals(1, CommonStatus.getInstance().getSdkResources().getInitMapper().getLogin_status());
        // The init data's bitmap has been fetched and attached by the time init reports success.
        assertNotNull(CommonStatus.getInstance().getSdkResources().getInitMapper().getHttpBitmap());
        assertFalse(CommonStatus.getInstance().getSdkResources().getAgeAppropriateMapper().success);
        // No update url in the init data, so no activity is started from the game.
        assertNull("no update, no page", shadowOf(game).getNextStartedActivity());
    }

    private UniversalActivity initWithUpdate(String isForce) throws Exception {
        // Adding a url to the init data is what makes init open the update page; isForce is sent
        // as the string "0" or "1".
        server.initData.put("title", "新版本").put("content", "修复问题").put("url", "http://127.0.0.1/game.apk").put("isForce", isForce);
        init();
        UniversalActivity page = openedPage();
        assertTrue(shown(page) instanceof UpdateView);
        assertEquals("新版本", ((TextView) view(page, "updateTitleView")).getText().toString());
        return page;
    }

    @Test
    public void anUpdateCanBeCancelledUnlessItIsForced() throws Exception {
        UniversalActivity page = initWithUpdate("0");
        // With isForce "0" the exit button is visible and finishing the page is allowed.
        click(page, "updateExitButton");
        assertTrue(page.isFinishing());

        page = initWithUpdate("1");
        // With isForce "1" the exit button is hidden, leaving download as the only way out.
        assertEquals(View.GONE, view(page, "updateExitButton").getVisibility());
        click(page, "updateDownloadButton");
        Intent download = shadowOf(page).getNextStartedActivity();
        // Download hands the url to the system through an ACTION_VIEW intent rather than
        // downloading in the SDK.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/game.apk", download.getDataString());
    }

    @Test
    public void savedAccountsKeepTheirRules() throws Exception {
        init();
        SaveInfoUtils store = SaveInfoUtils.getInstance();
        // Before any save the store returns null rather than an empty list.
        assertNull(store.getUserInfo());
        store.SaveAccountInfo("first01", "p1");
        // The sleeps separate the saves in time, since the list is expected newest first.
        Thread.sleep(5);
        store.SaveAccountInfo("second02", "p2");
        Thread.sleep(5);
        store.SaveAccountInfo("first01", "p3");
        // Saving "first01" again replaces its password (p3) and moves it to the front without
        // adding a third entry, so the size stays 2.
        assertEquals("first01", store.getUserInfo().get(0).getUsername());
        assertEquals("p3", store.getUserInfo().get(0).getPassword());
        assertEquals(2, store.getUserInfo().size());
        store.removeUserInfo("first01");
        assertEquals("second02", store.getUserInfo().get(0).getUsername());
        assertEquals(1, store.getUserInfo().size());

        // An unseen user id counts as a remote login until SaveRemoteLogin records it, and
        // recording one id leaves others unaffected.
        assertTrue(store.isRemoteLogin("7"));
        store.SaveRemoteLogin("7");
        assertFalse(store.isRemoteLogin("7"));
        assertTrue(store.isRemoteLogin("8"));

        // The first-pay check records the id itself, so it answers true once and false on every
        // later call.
        assertTrue(store.isUserFirstPay("7"));
        assertFalse(store.isUserFirstPay("7"));
    }
}
