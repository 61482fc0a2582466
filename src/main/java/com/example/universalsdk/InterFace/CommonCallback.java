/*
 * Two-string callback; login passes (user_id, token) and init passes (status, return_msg).
 */
package com.example.universalsdk.InterFace;

public interface CommonCallback {
    void callback(String key, String value);
}
