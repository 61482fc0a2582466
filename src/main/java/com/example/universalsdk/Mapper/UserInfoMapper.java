/*
 * Server user record: id, account and phone on top of the status fields. Only the id can be
 * changed after parsing.
 */
package com.example.universalsdk.Mapper;

public class UserInfoMapper extends BaseMapper {
    private String id;
    private String account;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }
}
