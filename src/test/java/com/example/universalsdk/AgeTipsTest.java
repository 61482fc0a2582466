/*
 * Checks two things. The floating age-tips dialog appears only when the server returns tips data,
 * sits where that data places it, and opens and closes a web page. The web file-chooser result
 * reaches only the upload callback that is waiting, and only for result code 15, with both
 * callbacks cleared afterwards.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.example.universalsdk.Juhe.View.JuHeAgeTips;
import com.example.universalsdk.Juhe.View.JuHeAgeView;
import com.example.universalsdk.UserCenter.Utils.UserCenterWebViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The age-appropriate tips icon and the web file-chooser result. */
public class AgeTipsTest extends SdkTestBase {

    @Test
    public void tipsOnShowTheIconWhichOpensTheTipsPage() throws Exception {
        // pos_x and pos_y are fractions of the screen; for example, pos_x 0.5 on a 480-pixel-wide
        // display puts the dialog's x at 240, which is what the assertion below computes.
        server.ageTips = new JSONObject().put("pos_x", 0.5).put("pos_y", 0.25).put("icon", server.url() + "icon.png").put("content_url", "http://127.0.0.1/tips");
        UniversalActivity page = openLogin();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof JuHeAgeTips);
        assertTrue(tips.isShowing());
        int width = tips.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        assertEquals((int) (width * 0.5), tips.getWindow().getAttributes().x);

        ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click queues a fragment transaction, so the looper must run before the fragment list
        // is read.
        settle();
        JuHeAgeView ageView = null;
        // Keeps the last JuHeAgeView found; it is expected to exist, otherwise the next line
        // throws.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JuHeAgeView) {
                ageView = (JuHeAgeView) fragment;
            }
        }
        WebView webView = ageView.getView().findViewById(id(page, "juHe_age_webView"));
        assertEquals("http://127.0.0.1/tips", shadowOf(webView).getLastLoadedUrl());
        ageView.getView().findViewById(id(page, "jeHe_age_view_close_button")).performClick();
        settle();
        // The close button removes the fragment rather than only hiding its view.
        assertFalse(ageView.isAdded());
    }

    @Test
    public void tipsOffShowNothing() {
        openLogin();
        // Without ageTips in the server reply, no JuHeAgeTips dialog is created at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof JuHeAgeTips);
    }

    @Test
    public void aPickedFileReachesEitherChooserCallbackOnlyWithResultCode15() {
        final List<Object> got = new ArrayList<>();
        Uri picked = Uri.parse("content://media/1");
        android.content.Intent data = new android.content.Intent().setData(picked);
        UserCenterWebViewUtils utils = new UserCenterWebViewUtils();
        ValueCallback<Uri[]> above = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got.add(value == null ? null : value[0]);
            }
        };
        // The callbacks are static fields, so each must be set again before every call that should
        // reach it.
        UserCenterWebViewUtils.mUploadCallbackAboveL = above;
        utils.handleWebViewImage(15, data);
        UserCenterWebViewUtils.mUploadCallbackBelow = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                got.add(value);
            }
        };
        utils.handleWebViewImage(0, data);
        UserCenterWebViewUtils.mUploadCallbackAboveL = above;
        utils.handleWebViewImage(15, null);
        assertEquals(java.util.Arrays.asList(picked, null, null), got);
        // After delivering a value, both static callbacks are left null, so a later result cannot
        // reach a stale callback.
        assertEquals(null, UserCenterWebViewUtils.mUploadCallbackAboveL);
        assertEquals(null, UserCenterWebViewUtils.mUploadCallbackBelow);
    }
}
