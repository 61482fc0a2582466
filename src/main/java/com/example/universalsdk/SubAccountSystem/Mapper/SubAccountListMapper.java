/*
 * Carries a sub-account list reply on top of BaseMapper, with one user id and nickname per entry
 * and getters only.
 */
package com.example.universalsdk.SubAccountSystem.Mapper;

import com.example.universalsdk.Mapper.BaseMapper;

import java.util.ArrayList;
import java.util.List;

public class SubAccountListMapper extends BaseMapper {
    /**
     * Starts as an empty list, so getData gives an empty list rather than null when no entries are
     * filled in.
     */
    private List<SubAccount> data = new ArrayList<>();

    public List<SubAccount> getData() {
        return data;
    }

    public static class SubAccount {
        private String user_id;
        private String nickname;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
