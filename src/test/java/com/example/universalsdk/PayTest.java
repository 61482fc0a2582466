package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Float.FloatWindowLayout;
import com.example.universalsdk.Float.FloatWindowUtils;
import com.example.universalsdk.InterFace.PaymentCallback;
import com.example.universalsdk.Pay.View.Payment;
import com.example.universalsdk.YouMengSDK.YouMengSDK;
import com.example.universalsdk.standin.SdkServer;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends SdkTestBase {
    /** Test-side only: makes the billing stand-in answer that orders were paid. */
    private boolean paid;

    @Override
    protected SdkServer newServer() throws Exception {
        return new SdkServer() {
            @Override
            protected JSONObject queryOrder(String orderNumber) throws org.json.JSONException {
                return paid ? new JSONObject().put("status", 1).put("return_msg", "success") : super.queryOrder(orderNumber);
            }
        };
    }

    private void pay(String price, String cpOrderId) {
        // Every callback result is appended to gameHeard, so last() reads the outcome of the most
        // recent pay.
        UniversalSDK.getInstance().pay("p1", price, "60元宝", "元宝", "r1", "hero", "s1", "一区", cpOrderId, new PaymentCallback() {
            @Override
            public void spendSuccess() {
                gameHeard.add("pay:success");
            }

            @Override
            public void spendFailed(String msg) {
                gameHeard.add("pay:failed:" + msg);
            }
        });
        // Lets the order request and page start finish before the test inspects them.
        settle();
    }

    private WebView payWebView(UniversalActivity page) {
        assertTrue(shown(page) instanceof Payment);
        // The WebView is added in code as the first child of payment_content, so it is found by
        // position and not by id.
        return (WebView) ((LinearLayout) view(page, "payment_content")).getChildAt(0);
    }

    private void closePayPage(UniversalActivity page) {
        click(page, "baseFull_backButton");
        assertTrue(page.isFinishing());
        // The order state is checked as the page is torn down, so the lifecycle is driven to
        // destroy before reading the result.
        pageController.pause().stop().destroy();
        settle();
    }

    private String last() {
        return gameHeard.get(gameHeard.size() - 1);
    }

    @Test
    public void anOrderOpensThePayPageAndClosingItReportsUnpaid() throws Exception {
        loginToGame();
        FloatWindowLayout floatView = CommonStatus.getInstance().getSdkResources().getFloatView();
        pay("6", "cp-1");
        // The float is hidden while the pay page is open and shown again after it closes.
        assertEquals(View.GONE, floatView.getVisibility());
        UniversalActivity page = openedPage();
        String url = shadowOf(payWebView(page)).getLastLoadedUrl();
        String payOrderId = server.orders.get("cp-1").get("pay_order_id");
        assertTrue(url.startsWith("http://sdk-debug.pay.example/sdk.php/NewPayPage?fromwap=1&transdata="));
        // The 10 characters of "transdata=" are skipped, and the rest decodes to JSON naming the
        // server's pay order id.
        String transdata = new String(Base64.decode(url.substring(url.indexOf("transdata=") + 10), Base64.DEFAULT));
        assertEquals(payOrderId, new JSONObject(transdata).getString("pay_order_id"));
        // The order is placed for user 5001, the id loginToGame logs in as.
        assertEquals("5001", server.orders.get("cp-1").get("user_id"));

        closePayPage(page);
        assertEquals("pay:failed:订单未支付", last());
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }

    @Test
    public void aPaidOrderSucceedsAndOnlyTheFirstPayIsReported() throws Exception {
        paid = true;
        // REPORTS is static and would otherwise keep entries from earlier tests.
        YouMengSDK.REPORTS.clear();
        loginToGame();
        pay("6", "cp-1");
        closePayPage(openedPage());
        assertEquals("pay:success", last());
        assertEquals(1, YouMengSDK.REPORTS.size());
        // The single report ends with the user id, product name and price: 5001, 60元宝 and 6.
        assertTrue(YouMengSDK.REPORTS.get(0).endsWith(",5001,60元宝,6"));

        pay("6", "cp-2");
        closePayPage(openedPage());
        assertEquals("pay:success", last());
        // The second paid order succeeds but adds no report, since only a user's first pay is
        // reported.
        assertEquals(1, YouMengSDK.REPORTS.size());
    }

    @Test
    public void weixinLinksNeedWeixinAndRefusedOrdersFailAtOnce() throws Exception {
        loginToGame();
        pay("abc", "cp-1");
        // A price that is not a number fails at once in the callback and starts no activity.
        assertEquals("pay:failed:金额错误", last());
        assertNull(shadowOf(game).getNextStartedActivity());

        pay("6", "cp-2");
        WebView webView = payWebView(openedPage());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("未安装微信！", notice());
    }

    @Test
    public void theFloatIsShownOverTheGameAndSticksToTheNearerSide() throws Exception {
        loginToGame();
        FloatWindowLayout floatView = CommonStatus.getInstance().getSdkResources().getFloatView();
        // The float is attached to a window that uses the game window's token, so it sits over the
        // game activity.
        assertTrue(floatView.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertSame(game.getWindow().getDecorView().getWindowToken(), params.token);

        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 210, 120, 0));
        // Dragging from (10,100) to (210,120) moves the float 200 pixels right, so x is 200 while
        // the finger is down.
        assertEquals(200, params.x);
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 210, 120, 0));
        settle();
        // On release, x snaps to the right edge (screen width minus float width) because that edge
        // is nearer, while y keeps the 20-pixel drag.
        assertEquals(FloatWindowUtils.getInstance().getScreenWidth(game) - floatView.getWidth(), params.x);
        assertEquals(20, params.y);
    }
}
