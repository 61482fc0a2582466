/*
 * Adds a read-only token to UserInfoMapper; there is no setter, so only reflection can fill it.
 */
package com.example.universalsdk.SubAccountSystem.Mapper;

import com.example.universalsdk.Mapper.UserInfoMapper;

/**
 * 子帐号登录返回子帐号的用户信息和token
 */
public class ChildLoginMapper extends UserInfoMapper {
    private String token;

    public String getToken() {
        return token;
    }
}
