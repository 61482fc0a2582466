/*
 * Single host activity for every SDK screen. onCreate reads the page stored in SDKResources,
 * builds the matching fragment and places it in universal_content. The public methods swap
 * fragments as the user moves between login, register, password reset and remote login. The
 * agreement text and age tips are layered over the current content instead of replacing it. Age
 * tips are shared through SDKResources, so each instance shows, reuses or dismisses only the tips
 * it owns.
 */
package com.example.universalsdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Common.SDKResources;
import com.example.universalsdk.CommonUI.CommonVerifyId;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Juhe.Mapper.JuHeAgeAppropriateMapper;
import com.example.universalsdk.Juhe.View.JuHeAgeTips;
import com.example.universalsdk.Juhe.View.JuHeAgeView;
import com.example.universalsdk.Mapper.StoreUserInfoMapper;
import com.example.universalsdk.Pay.View.Payment;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.UI.BaseSubAccountSystem;
import com.example.universalsdk.User.ForgetPass.View.BaseForgetPassView;
import com.example.universalsdk.User.Login.UI.AutoLoginFragment;
import com.example.universalsdk.User.Login.UI.BaseLoginView;
import com.example.universalsdk.User.Login.UI.RemoteLoginView;
import com.example.universalsdk.User.Register.UI.AgreementFullView;
import com.example.universalsdk.User.Register.UI.BaseRegisterView;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.example.universalsdk.init.View.UpdateView;

import java.util.List;

/**
 * SDK的所有界面都是这个Activity里的fragment，打开哪一页由SDKResources.setPage决定，页面参数来自Intent
 */
public class UniversalActivity extends FragmentActivity {
    /**
     * Kept so agreementViewBack can remove exactly the fragment that toAgreementView added.
     */
    private AgreementFullView agreementFullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "universal_activity"));
        Fragment fragment;
        // The page is global state, so whichever caller set it last decides what this instance
        // opens.
        switch (CommonStatus.getInstance().getSdkResources().getPage()) {
            case SubAccountPage:
                fragment = new BaseSubAccountSystem();
                break;
            case PayPage:
                fragment = new Payment();
                break;
            case UpdatePage:
                fragment = new UpdateView();
                break;
            case VerifyIdPage:
                CommonVerifyId verifyId = new CommonVerifyId();
                verifyId.setDialog(true);
                // On success the activity closes first, then the game's verifyId callback receives
                // the name and ID number.
                verifyId.setSuccessCallback(new CommonCallback() {
                    @Override
                    public void callback(String name, String idCard) {
                        finish();
                        UniversalSDK.getInstance().verifyIdCallback.callback(name, idCard);
                    }
                });
                fragment = verifyId;
                break;
            // LoginPage and any other unmatched value fall through to here.
            default:
                List<StoreUserInfoMapper> accounts = SaveInfoUtils.getInstance().getUserInfo();
                // No saved accounts means the manual login form.
                if (accounts == null) {
                    fragment = new BaseLoginView();
                    break;
                }
                // With saved accounts, auto-login receives the first stored username and password
                // in its own bundle.
                fragment = new AutoLoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString("account", accounts.get(0).getUsername());
                bundle.putString("pass", accounts.get(0).getPassword());
                fragment.setArguments(bundle);
        }
        // Intent extras are attached only when the page set no arguments of its own. This keeps
        // the auto-login bundle, while pages such as Payment and UpdateView get their extras. A
        // missing Intent bundle leaves the arguments null.
        if (fragment.getArguments() == null) {
            fragment.setArguments(getIntent().getExtras());
        }
        showView(fragment);
    }

    /**
     * replace swaps out whatever fragment sits in universal_content, and no back-stack entry is
     * added.
     */
    private void showView(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(MResource.getIdByName(this, "id", "universal_content"), fragment).commit();
    }

    public void loginViewToRegisterView() {
        showView(new BaseRegisterView());
    }

    public void registerViewToLoginView() {
        showView(new BaseLoginView());
    }

    public void loginViewToForgetPassView() {
        showView(new BaseForgetPassView());
    }

    public void forgetPassViewToLoginView() {
        showView(new BaseLoginView());
    }

    public void autoLoginToBaseLogin() {
        showView(new BaseLoginView());
    }

    /**
     * Auto-login and base login share the same remote-login transition.
     */
    public void autoLoginViewToRemoteLogin(String userId, String token, String account, String phone) {
        baseLoginViewToRemoteLogin(userId, token, account, phone);
    }

    public void baseLoginViewToRemoteLogin(String userId, String token, String account, String phone) {
        // The remote-login page gets phone, user_id, account and token as fragment arguments.
        RemoteLoginView remoteLoginView = new RemoteLoginView();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("user_id", userId);
        bundle.putString("account", account);
        bundle.putString("token", token);
        remoteLoginView.setArguments(bundle);
        showView(remoteLoginView);
    }

    /**
     * 在当前界面之上显示协议全文
     */
    public void toAgreementView(int type, String title) {
        agreementFullView = new AgreementFullView();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        agreementFullView.setArguments(bundle);
        // add is used instead of replace, so the page underneath keeps its state and shows again
        // when the agreement is removed.
        getSupportFragmentManager().beginTransaction()
                .add(MResource.getIdByName(this, "id", "universal_content"), agreementFullView).commit();
    }

    public void agreementViewBack() {
        // Valid only after toAgreementView has stored a fragment.
        getSupportFragmentManager().beginTransaction().remove(agreementFullView).commit();
    }

    public void CancelUpdate() {
        finish();
    }

    /**
     * 聚合的适龄提示开启时，在初始化给出的位置显示图标，点击打开提示页
     */
    public void showAgeAppropriateView() {
        final SDKResources sdkResources = CommonStatus.getInstance().getSdkResources();
        final JuHeAgeAppropriateMapper mapper = sdkResources.getAgeAppropriateMapper();
        // Returns early when the age-tips config did not succeed, so nothing is shown.
        if (!mapper.success) {
            return;
        }
        // Tips created by this activity are shown again instead of downloading the icon a second
        // time.
        if (sdkResources.getTips() != null && sdkResources.getTips().getOwnerActivity() == this) {
            sdkResources.getTips().show();
            return;
        }
        // The icon download blocks, so it runs on the worker thread. getHttpBitmap returns null on
        // failure, and the image view is then left empty.
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = UniversalSDK.getHttpBitmap(mapper.icon);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips building tips for an activity that is already closing, which can
                        // happen while the download is running.
                        if (isFinishing()) {
                            return;
                        }
                        ImageView imageView = new ImageView(UniversalActivity.this);
                        imageView.setImageBitmap(icon);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JuHeAgeView ageView = new JuHeAgeView();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", mapper.content_url);
                                ageView.setArguments(bundle);
                                // The age page is added over universal_root, above the current
                                // content, with the content URL as its argument.
                                getSupportFragmentManager().beginTransaction()
                                        .add(MResource.getIdByName(UniversalActivity.this, "id", "universal_root"), ageView).commit();
                            }
                        });
                        // Positioned at pos_x and pos_y from the age config.
                        JuHeAgeTips tips = new JuHeAgeTips(UniversalActivity.this, imageView, mapper.pos_x, mapper.pos_y);
                        // Stored globally so onDestroy and later calls can find the tips and their
                        // owner.
                        sdkResources.setTips(tips);
                        tips.show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JuHeAgeTips tips = CommonStatus.getInstance().getSdkResources().getTips();
        // Only tips owned by this instance are dismissed and cleared, so another
        // UniversalActivity's tips stay in place.
        if (tips != null && tips.getOwnerActivity() == this) {
            tips.dismiss();
            CommonStatus.getInstance().getSdkResources().setTips(null);
        }
    }
}
