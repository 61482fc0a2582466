/*
 * Backend calls for registration: fetching protocol data by a numeric type, and account or SMS
 * registration, both of which return only the base status mapper.
 */
package com.example.universalsdk.User.Register.Model;

import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.User.Register.Mapper.ProtocolMapper;

public interface RegisterModel {
    ProtocolMapper getProtocolMapper(int type);

    BaseMapper getUserRegisterMapper(String account, String pass, String shareUserId, String systemVersion);

    BaseMapper getSmsRegisterMapper(String phone, String pass, String code, String shareUserId, String systemVersion);
}
