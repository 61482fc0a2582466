/*
 * Carries an account and a password that callers set. The class itself has setters only and no
 * getters for either field.
 */
package com.example.universalsdk.User.Login.Mapper;

import com.example.universalsdk.Mapper.BaseMapper;

public class RapidLoginMapper extends BaseMapper {
    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
