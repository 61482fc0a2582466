/*
 * Supplies a string on demand through getString().
 */
package com.example.universalsdk.InterFace;

public interface ReplyString {
    String getString();
}
