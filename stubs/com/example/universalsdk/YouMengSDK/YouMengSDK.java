package com.example.universalsdk.YouMengSDK;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wrapper around the analytics service (which can't be had here): it records
 * each first-pay report it is given, as "order_id,user_id,item,price", in REPORTS.
 */
public class YouMengSDK {
    public static final List<String> REPORTS = new ArrayList<>();

    public void YouMengSubmitPaymentInfo(Context context, String orderId, String userId, String item, String price) {
        REPORTS.add(orderId + "," + userId + "," + item + "," + price);
    }
}
