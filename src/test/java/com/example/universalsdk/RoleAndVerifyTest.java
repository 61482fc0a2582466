/*
 * Checks that submitRoleInfo sends the logged-in sub account's role to the server and refuses an
 * empty role id, that a promotion on a role swaps the float's image for hongbao_logo, and that the
 * real-name page sends only a full id number. Each test first runs loginToGame, so player01 is
 * logged in on sub account 5001. It then reads the last entry of gameHeard and what the server
 * kept.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.CommonVerifyId;
import com.example.universalsdk.Resource.MResource;

import java.util.Map;

import org.junit.Test;

/** Role info with the red-packet promotion and real-name verification. */
public class RoleAndVerifyTest extends SdkTestBase {

    /**
     * record("ok") and record("error") tag the callbacks, so the last gameHeard entry shows which
     * one fired. settle() lets the worker thread and main looper finish the request before any
     * assertion runs.
     */
    private void submit(String roleId) {
        UniversalSDK.getInstance().submitRoleInfo("1", roleId, "hero", "10", "s1", "一区", record("ok"), record("error"));
        settle();
    }

    @Test
    public void roleInfoReachesTheServerOrReportsItsRefusal() throws Exception {
        loginToGame();
        submit("r1");
        assertEquals("ok:,", gameHeard.get(gameHeard.size() - 1));
        Map<String, String> role = server.roleInfos.get(0);
        // 5001 is the sub account picked in loginToGame, not player01's own user id.
        assertEquals("5001", role.get("user_id"));
        assertEquals("r1", role.get("role_id"));

        // An empty role id reaches the error callback with its message and sends nothing, so
        // roleInfos still holds only r1's record.
        submit("");
        assertEquals("error:角色ID不能为空,", gameHeard.get(gameHeard.size() - 1));
        assertEquals(1, server.roleInfos.size());
    }

    @Test
    public void aRoleWithAPromotionTurnsTheFloatIntoARedPacket() throws Exception {
        // The promotion is registered before login, so the server answers role r2 with it.
        server.promotions.put("r2", "红包活动");
        loginToGame();
        submit("r2");
        int hongbao = MResource.getIdByName(game, "drawable", "hongbao_logo");
        // The image changes asynchronously, so this polls up to 100 times at 20 ms (about 2 s) and
        // then asserts once.
        for (int i = 0; i < 100 && shadowOf(CommonStatus.getInstance().getSdkResources().getFloatImage().getDrawable()).getCreatedFromResId() != hongbao; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals(hongbao, shadowOf(CommonStatus.getInstance().getSdkResources().getFloatImage().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void realNameVerificationSendsOnlyAFullIdNumber() throws Exception {
        loginToGame();
        UniversalSDK.getInstance().verifyId(record("verify"));
        UniversalActivity page = openedPage();
        assertTrue(shown(page) instanceof CommonVerifyId);
        edit(page, "commonVerifyId_realNameEdit").setText("张三");
        // A 10-digit number is refused on the page with a notice: the server's idcard stays null
        // and the page stays open.
        edit(page, "commonVerifyId_idCardEdit").setText("1101011990");
        click(page, "commonVerifyId_button");
        assertEquals("请输入正确的身份证号码", notice());
        assertNull(server.accounts.get("player01").get("idcard"));
        closeNotice();
        assertFalse(page.isFinishing());

        // The 18-character number ending in X is accepted: the page finishes, the callback gets
        // the name and number, and the server stores it.
        edit(page, "commonVerifyId_idCardEdit").setText("11010119900101123X");
        click(page, "commonVerifyId_button");
        assertTrue(page.isFinishing());
        assertEquals("verify:张三,11010119900101123X", gameHeard.get(gameHeard.size() - 1));
        assertEquals("11010119900101123X", server.accounts.get("player01").get("idcard"));
    }
}
