/*
 * SMS login response. SmsLoginPresenterImpl passes its password to loginStep2, which saves it
 * locally together with the account.
 */
package com.example.universalsdk.User.Login.Mapper;

/**
 * 手机号登录（未注册的手机号会直接注册）返回的字段与帐号登录相同，另带帐号密码以便保存帐号
 */
public class SmsLoginMapper extends AccountLoginMapper {
    private String password;

    public String getPassword() {
        return password;
    }
}
