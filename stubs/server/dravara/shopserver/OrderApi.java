// Part of the backend stand-in: the user's orders and their state changes (cancel, receipt, delete,
// refund, return), courier traces on the unsigned "/express" path, products awaiting a review, and
// return requests with their return shipment.
package dravara.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class OrderApi {

    /** The statuses of a paid order not yet received: the 待收货 list and its count on the mine tab. */
    static final List<String> FOR_RECEIVED = Arrays.asList("2", "3", "8");

    static final Map<String, String> STATUS_NAMES = new HashMap<String, String>();

    static {
        String[] names = {"1", "待付款", "2", "待发货", "3", "已发货", "4", "已签收", "5", "交易成功", "6", "交易关闭",
                "7", "待审核", "8", "待发货", "20", "待自提"};
        for (int i = 0; i < names.length; i += 2) {
            STATUS_NAMES.put(names[i], names[i + 1]);
        }
    }

    static void register(final ShopServer shop) {
        shop.register("requestForOrderList", (s, p) -> {
            // orderType: 0 all, 1 awaiting payment, 2 paid and not yet received
            List<String> kinds = "1".equals(p.get("orderType")) ? Arrays.asList("1")
                    : "2".equals(p.get("orderType")) ? FOR_RECEIVED : null;
            JSONArray datas = new JSONArray();
            for (JSONObject order : MineApi.mine(s, "orders", p)) {
                if (kinds == null || kinds.contains(order.getString("status"))) {
                    datas.add(new JSONObject(true).fluentPut("shopOrderID", order.get("shopOrderID"))
                            .fluentPut("orderTime", order.get("orderTime")).fluentPut("status", order.get("status"))
                            .fluentPut("statusName", STATUS_NAMES.get(order.getString("status")))
                            .fluentPut("totalPrice", order.get("totalPrice")).fluentPut("needPayMoney", order.get("needPayMoney"))
                            .fluentPut("itemCount", order.get("itemCount")).fluentPut("imageURL", order.get("imageURL")));
                }
            }
            return new JSONObject().fluentPut("datas", datas);
        });
        shop.register("requestForOrderDetail", (s, p) -> new JSONObject().fluentPut("data", order(s, p)));
        shop.register("requestForCancelOrder", (s, p) -> {
            inStatus(order(s, p), "1").put("status", "6");
            return null;
        });
        shop.register("requestForOrderArrived", (s, p) -> {
            inStatus(order(s, p), "3").put("status", "4");
            return null;
        });
        shop.register("requestForDeleteOrder", (s, p) -> {
            JSONObject order = inStatus(order(s, p), "5", "6");
            s.list("orders").remove(order);
            return null;
        });
        shop.register("requestForApplyRefund", (s, p) -> {
            JSONObject order = inStatus(order(s, p), "2", "8");
            if (!"".equals(order.getString("refundStatus"))) {
                throw new ShopServer.Refused("400", "已申请退款");
            }
            order.put("refundStatus", "1");
            return null;
        });
        shop.register("requestForApplyReturnGoods", (s, p) -> {
            JSONObject order = inStatus(order(s, p), "3", "4");
            JSONObject product = null;
            for (Object o : order.getJSONArray("products")) {
                if (((JSONObject) o).getString("orderProductID").equals(p.get("orderProductID"))) {
                    product = (JSONObject) o;
                }
            }
            if (product == null || !Arrays.asList("1", "3").contains(product.getString("status"))) {
                throw new ShopServer.Refused("400", "该商品不能退货");
            }
            product.put("status", "2");
            order.put("returnGoodsStatus", "1");
            s.list("returnGoods").add(0, new JSONObject(true).fluentPut("returnGoodsID", "RG" + (1000 + s.list("returnGoods").size()))
                    .fluentPut("userID", order.get("userID")).fluentPut("shopOrderID", order.get("shopOrderID"))
                    .fluentPut("status", "1").fluentPut("statusName", "待审核")
                    .fluentPut("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .fluentPut("note", p.get("note")).fluentPut("refundToBankAmount", "").fluentPut("refundToAccountAmount", "")
                    .fluentPut("auditResult", "").fluentPut("auditNote", "").fluentPut("deliveryCompanyCode", "")
                    .fluentPut("deliveryCompanyName", "").fluentPut("deliveryCode", "").fluentPut("confirmResult", "")
                    .fluentPut("confirmNote", "").fluentPut("orderProductsInfo", new JSONArray().fluentAdd(new JSONObject(true)
                            .fluentPut("name", product.get("name")).fluentPut("imageIcon", product.get("imageIcon"))
                            .fluentPut("price", product.get("price")).fluentPut("number", p.get("number")))));
            return null;
        });
        shop.register("/express", (s, p) -> {
            for (Object o : s.list("traces")) {
                JSONObject trace = (JSONObject) o;
                if (trace.getString("com").equals(p.get("com")) && trace.getString("nu").equals(p.get("nu"))) {
                    JSONArray data = (JSONArray) trace.getJSONArray("data").clone();
                    if ("desc".equals(p.get("order"))) {
                        Collections.reverse(data);
                    }
                    return new JSONObject(true).fluentPut("message", "ok").fluentPut("status", "1")
                            .fluentPut("state", trace.get("state")).fluentPut("data", data);
                }
            }
            return new JSONObject(true).fluentPut("message", "物流单暂无结果").fluentPut("status", "0").fluentPut("data", new JSONArray());
        });
        shop.register("requestForProductCommentList", (s, p) ->
                new JSONObject().fluentPut("datas", MineApi.page(MineApi.mine(s, "comments", p), p)));
        shop.register("requestForCommitEvaluate", (s, p) -> {
            for (Object o : s.list("comments")) {
                JSONObject row = (JSONObject) o;
                if (row.getString("userID").equals(p.get("userID")) && row.getString("orderProductID").equals(p.get("orderProductID"))) {
                    s.list("comments").remove(row);
                    return null;
                }
            }
            throw new ShopServer.Refused("404", "没有待评价的商品");
        });
        shop.register("requestForDeliveryTypes", (s, p) -> new JSONObject().fluentPut("datas", s.list("deliveryTypes")));
        shop.register("requestForReturnGoodsList", (s, p) -> new JSONObject().fluentPut("datas", MineApi.mine(s, "returnGoods", p)));
        shop.register("requestForReturnGoodsDelivery", (s, p) -> {
            JSONObject record = s.find("returnGoods", "returnGoodsID", p.get("returnGoodsID"));
            JSONObject type = s.find("deliveryTypes", "deliveryTypeID", p.get("deliveryTypeID"));
            if (record == null || !"2".equals(record.getString("status"))) {
                throw new ShopServer.Refused("400", "当前状态不能提交物流信息");
            }
            if (type == null) {
                throw new ShopServer.Refused("400", "请选择快递公司");
            }
            record.fluentPut("status", "3").fluentPut("statusName", "已寄回，待商家收货").fluentPut("deliveryCompanyCode", type.get("code"))
                    .fluentPut("deliveryCompanyName", p.get("deliveryCompanyName")).fluentPut("deliveryCode", p.get("deliveryCode"));
            return null;
        });
    }

    /** The signed-in user's order named by shopOrderID. */
    static JSONObject order(ShopServer s, Map<String, String> p) throws ShopServer.Refused {
        JSONObject order = s.find("orders", "shopOrderID", p.get("shopOrderID"));
        if (order == null || !order.getString("userID").equals(p.get("userID"))) {
            throw new ShopServer.Refused("404", "订单不存在");
        }
        return order;
    }

    static JSONObject inStatus(JSONObject order, String... statuses) throws ShopServer.Refused {
        if (!Arrays.asList(statuses).contains(order.getString("status"))) {
            throw new ShopServer.Refused("400", "订单当前状态不能进行此操作");
        }
        return order;
    }
}
