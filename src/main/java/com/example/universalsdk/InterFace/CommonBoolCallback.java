/*
 * Single-method callback that reports one boolean result.
 */
package com.example.universalsdk.InterFace;

public interface CommonBoolCallback {
    void callback(boolean isBol);
}
