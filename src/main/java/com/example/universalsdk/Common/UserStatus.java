/*
 * Mutable record of the current player's session, kept inside CommonStatus: server user info,
 * login flag, token, saved accounts, and the game's login and payment callbacks. The login,
 * sub-account and payment flows replace values through setters, and other flows read them back
 * later. Nothing here is copied or validated.
 */
package com.example.universalsdk.Common;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.PaymentCallback;
import com.example.universalsdk.Mapper.StoreUserInfoMapper;
import com.example.universalsdk.Mapper.UserInfoMapper;

import java.util.ArrayList;
import java.util.List;

public class UserStatus {
    /**
     * Holds whatever mapper the last login stored. After a sub-account login this is the
     * ChildLoginMapper, whose id submitRoleInfo sends.
     */
    private UserInfoMapper userInfo;
    private boolean hasLogin = false;
    private String mainUserId;
    private String mainAccount;
    private String userToken;
    private String shareUserId = "";
    /**
     * Starts as an empty list. UniversalSDK.login swaps in the saved accounts only when storage
     * returns a non-null list.
     */
    private List<StoreUserInfoMapper> accountsList = new ArrayList<>();
    private PaymentCallback paymentCallback;
    /**
     * Set by UniversalSDK.login. SubAccountSystemController hands it the sub-account's (id, token)
     * after a successful child login.
     */
    private CommonCallback loginCallback;

    public UserInfoMapper getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoMapper userInfo) {
        this.userInfo = userInfo;
    }

    public boolean getHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public void setMainUserInfo(String userId, String account) {
        this.mainUserId = userId;
        this.mainAccount = account;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public List<StoreUserInfoMapper> getAccountsList() {
        return accountsList;
    }

    public void setAccountsList(List<StoreUserInfoMapper> accountsList) {
        this.accountsList = accountsList;
    }

    public PaymentCallback getPaymentCallback() {
        return paymentCallback;
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.paymentCallback = paymentCallback;
    }

    public CommonCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(CommonCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
