/*
 * Holds a user's phone number, which loginStep2 reads to decide how remote-login verification
 * proceeds.
 */
package com.example.universalsdk.User.Login.Mapper;

import com.example.universalsdk.Mapper.BaseMapper;

public class UserPhoneMapper extends BaseMapper {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
