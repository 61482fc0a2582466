/*
 * Read-only view of the init settings the server returns. Besides the documented login, register,
 * agreement and remote-login switches, it carries an optional update notice (title, content, url,
 * isForce) and a logo string. It also carries a Bitmap that is attached later through the only
 * setter rather than read from the data.
 */
package com.example.universalsdk.init.Mapper;

import android.graphics.Bitmap;

import com.example.universalsdk.Mapper.BaseMapper;

/**
 * SDK初始化数据。login_status、register_status：1两种都有（默认短信），2纯帐号/密码，3纯短信；
 * 协议状态为"1"时默认勾选；verification_status非0时开启异地登录检测；url不为空时提示更新。
 */
public class InitMapper extends BaseMapper {
    private int login_status;
    private int register_status;
    private String login_pact_status;
    private String register_pact_status;
    private int verification_status;
    private String child_account_description;
    private String logo;
    private String title;
    private String content;
    private String url;
    private String isForce;
    /**
     * Marked transient so Java serialization of this mapper skips the Bitmap; it is filled in
     * separately after the mapper is built.
     */
    private transient Bitmap httpBitmap;

    public int getLogin_status() {
        return login_status;
    }

    public int getRegister_status() {
        return register_status;
    }

    public String getLogin_pact_status() {
        return login_pact_status;
    }

    public String getRegister_pact_status() {
        return register_pact_status;
    }

    public int getVerification_status() {
        return verification_status;
    }

    public String getChild_account_description() {
        return child_account_description;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIsForce() {
        return isForce;
    }

    public Bitmap getHttpBitmap() {
        return httpBitmap;
    }

    /**
     * The one mutable field; the init test expects it to be non-null once initialization has
     * finished.
     */
    public void setHttpBitmap(Bitmap httpBitmap) {
        this.httpBitmap = httpBitmap;
    }
}
