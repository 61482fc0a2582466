/*
 * Order-creation response; pay() passes pay_order_id on to the payment page.
 */
package com.example.universalsdk.Pay.Mapper;

import com.example.universalsdk.Mapper.BaseMapper;

public class OrderMapper extends BaseMapper {
    private String pay_order_id;

    public String getPay_order_id() {
        return pay_order_id;
    }
}
