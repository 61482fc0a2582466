/*
 * Receives the chosen sub account's nickname, pid and user id.
 */
package com.example.universalsdk.SubAccountSystem.InterFace;

public interface SubAccountSelectionCallback {
    void selectSubAccount(String nickname, String pid, String user_id);
}
