/*
 * Sends the two payment requests to the server. sendSpendAdd creates an order from the product,
 * price and role details plus the logged-in user's id, and sendQueryOrder asks for an order's
 * state. Each looks up its endpoint by key in SendHttp's URL map, builds the request body with
 * BuildParameters, posts and waits for the reply, then maps the returned JSON with Gson.
 */
package com.example.universalsdk.Pay.Controller;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Pay.Mapper.OrderMapper;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentController {

    public OrderMapper sendSpendAdd(final String productId, final String price, final String title, final String body,
                                    final String game_player_id, final String game_player_name, final String server_id,
                                    final String server_name, final String core_order_id) {
        // The user id is read from the current session, so a user must be logged in before this
        // runs. The game's core order id travels in the "extend" field.
        JSONObject data = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("spend_add"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("user_id", CommonStatus.getInstance().getUserStatus().getUserInfo().getId()); //用户id
                put("price", price);  //订单金额
                put("productid", productId);  //商品ID
                put("title", title); //订单标题
                put("body", body);//订单主体名称
                put("extend", core_order_id);//核心订单号
                put("game_player_id", game_player_id);//游戏角色ID
                put("game_player_name", game_player_name);//游戏角色名称
                put("server_id", server_id);//服务器ID
                put("server_name", server_name);//服务器名称
            }
        }));

        // The whole JSON reply becomes an OrderMapper. Fields Gson cannot match keep their default
        // values.
        return new Gson().fromJson(data.toString(), OrderMapper.class);
    }

    /**
     * The argument is sent as "order_number". Payment passes its core order id here, not the pay
     * order id.
     */
    public BaseMapper sendQueryOrder(final String order_id) {
        JSONObject data = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("order_query"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("order_number", order_id);
            }
        }));

        return new Gson().fromJson(data.toString(), BaseMapper.class);
    }

}
