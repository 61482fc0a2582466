/*
 * Response holder for an account login. The presenters check its status and message through the
 * inherited getStatus and getReturn_msg, then pass the user id, account and token into loginStep2.
 */
package com.example.universalsdk.User.Login.Mapper;

import com.example.universalsdk.Mapper.BaseMapper;

public class AccountLoginMapper extends BaseMapper {
    private String user_id;
    private String account;
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
