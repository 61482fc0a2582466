/*
 * Declares three sub-account requests, each returning its parsed reply: list the sub accounts
 * under a pid, register one by nickname, and log one in by user id and token.
 */
package com.example.universalsdk.SubAccountSystem.Model;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.SubAccountSystem.Mapper.ChildLoginMapper;
import com.example.universalsdk.SubAccountSystem.Mapper.SubAccountListMapper;

public interface SubAccountModel {
    SubAccountListMapper getSubAccountListMapper(String pid);

    BaseMapper getRegisterSubAccountMapper(String nickName, String pid);

    ChildLoginMapper getChildLoginMapper(String user_id, String token);
}
