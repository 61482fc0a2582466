/*
 * Payment outcome callback; pay() calls spendFailed with the server message when the order cannot
 * be created.
 */
package com.example.universalsdk.InterFace;

public interface PaymentCallback {
    void spendSuccess();

    void spendFailed(String msg);
}
