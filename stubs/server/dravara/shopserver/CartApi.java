// Part of the backend stand-in: the cart's point check, the coupons ("cards"), the checkout summary,
// submitting an order and paying it (WeChat pay request and confirmation, cash on delivery).
package dravara.shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class CartApi {

    static void register(final ShopServer shop) {
        shop.register("requestForUserLatestInfo", (s, p) ->
                new JSONObject().fluentPut("userInfo", new JSONObject().fluentPut("point", user(s, p).getString("point"))));
        shop.register("requestForAllCouponCode", (s, p) -> new JSONObject().fluentPut("datas", cards(s, p.get("userID"), null)));
        shop.register("requestForCouponCode", (s, p) -> new JSONObject().fluentPut("datas",
                cards(s, p.get("userID"), Double.valueOf(p.get("totalPrice")))));
        shop.register("requestForShopCartPrice", (s, p) -> price(s, p));
        shop.register("requestForSubmitOrder", (s, p) -> {
            JSONObject user = user(s, p), price = price(s, p), sum = price.getJSONObject("price");
            int point = user.getIntValue("point") - sum.getIntValue("userPointAmount");
            if (point < 0) {
                throw new ShopServer.Refused("400", "积分不足");
            }
            user.put("point", String.valueOf(point));
            s.list("cards").remove(s.find("cards", "cardID", sum.getString("cardID")));
            String id = String.valueOf(System.currentTimeMillis()), way = p.get("peisongWay");
            boolean zt = "到店自提".equals(way);
            JSONArray products = new JSONArray();
            for (Object site : price.getJSONArray("datas")) {
                for (Object o : ((JSONObject) site).getJSONArray("prodList")) {
                    JSONObject line = (JSONObject) o;
                    products.add(new JSONObject().fluentPut("orderProductID", id + "-" + products.size()).fluentPut("status", "1")
                            .fluentPut("imageIcon", line.getString("imageUrl")).fluentPut("name", line.getString("name"))
                            .fluentPut("number", line.getString("number")).fluentPut("price", line.getString("price"))
                            .fluentPut("userPoint", "1".equals(line.getString("changeScoreFlag")) ? line.getString("changeScore") : "0"));
                }
            }
            JSONObject address = new JSONObject()
                    .fluentPut("address", zt ? p.get("zitiAddress") : user.getString("address") == null ? "" : user.getString("address"))
                    .fluentPut("shouHuoRen", zt ? p.get("ztName") : user.getString("nick"))
                    .fluentPut("mobile", zt ? p.get("ztMobile") : user.getString("mobile"));
            JSONObject order = new JSONObject(true).fluentPut("shopOrderID", id).fluentPut("userID", user.getString("userID"))
                    .fluentPut("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).fluentPut("status", "1")
                    .fluentPut("refundStatus", "").fluentPut("returnGoodsStatus", "").fluentPut("invoiceTypeID", "")
                    .fluentPut("invoiceTitle", "").fluentPut("invoiceContent", "").fluentPut("deliveryCode", "")
                    .fluentPut("deliveryCompanyCode", "").fluentPut("deliveryCompanyName", "")
                    .fluentPut("deliveryTimeName", zt ? "" : p.get("peisongTime")).fluentPut("imageURL", products.getJSONObject(0).getString("imageIcon"))
                    .fluentPut("ztFlag", zt ? "1" : "0").fluentPut("ztCode", "").fluentPut("ztShopID", zt ? p.get("ztShopID") : "")
                    .fluentPut("ztShopAddress", zt ? p.get("zitiAddress") : "").fluentPut("virtualFlag", "0").fluentPut("siteID", "1")
                    .fluentPut("accountMoney", "0").fluentPut("totalPrice", sum.getString("totalPrice"))
                    .fluentPut("deliveryMoney", sum.getString("deliveryMoney")).fluentPut("cardAmount", sum.getString("cardAmount"))
                    .fluentPut("needPayMoney", sum.getString("needPayMoney")).fluentPut("userPointAmount", sum.getString("userPointAmount"))
                    .fluentPut("itemCount", sum.getString("itemCount")).fluentPut("shouHuoRen", address.getString("shouHuoRen"))
                    .fluentPut("sitePayTypeID", p.get("sitePayTypeID")).fluentPut("addressInfo", address).fluentPut("products", products);
            s.list("orders").add(order);
            return new JSONObject().fluentPut("shopOrderID", id);
        });
        shop.register("requestForWeixinPay", (s, p) -> {
            JSONObject order = unpaid(s, p);
            String nonce = Long.toHexString(System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + order.getString("shopOrderID") + time;
            return new JSONObject().fluentPut("appId", "YOUR_WX_APP_ID").fluentPut("partnerId", "1900000109")
                    .fluentPut("prepayId", prepay).fluentPut("nonceStr", nonce).fluentPut("timeStamp", time)
                    .fluentPut("packageValue", "Sign=WXPay")
                    .fluentPut("sign", ShopServer.md5("prepayid=" + prepay + "&noncestr=" + nonce + "&timestamp=" + time
                            + ShopServer.PRIVATE_KEY).toUpperCase());
        });
        // The app confirms a payment WeChat answered paid; cash on delivery is confirmed at once.
        ShopServer.Api paid = (s, p) -> {
            unpaid(s, p).put("status", "2");
            return null;
        };
        shop.register("requestForWeixinPayResult", paid);
        shop.register("requestForCashOnDelivery", paid);
    }

    static JSONObject user(ShopServer s, Map<String, String> p) throws ShopServer.Refused {
        JSONObject user = s.find("users", "userID", p.get("userID"));
        if (user == null) {
            throw new ShopServer.Refused("400", "用户不存在");
        }
        return user;
    }

    /** The user's order shopOrderID while it is unpaid. */
    static JSONObject unpaid(ShopServer s, Map<String, String> p) throws ShopServer.Refused {
        JSONObject order = s.find("orders", "shopOrderID", p.get("shopOrderID"));
        if (order == null || !order.getString("userID").equals(p.get("userID")) || !"1".equals(order.getString("status"))) {
            throw new ShopServer.Refused("400", "订单不可支付");
        }
        return order;
    }

    /** The user's cards; with a total, only those still valid whose minPrice it reaches. */
    static JSONArray cards(ShopServer s, String userID, Double total) {
        JSONArray cards = new JSONArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Object o : s.list("cards")) {
            JSONObject card = (JSONObject) o;
            if (card.getString("userID").equals(userID) && (total == null
                    || card.getDoubleValue("minPrice") <= total && card.getString("endTime").compareTo(today) >= 0)) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** The summary of the posted cart rows ("products": [{productID, skuID, number}]) priced from "products",
     * grouped by supplier, with delivery (none for pickup) and the chosen card. */
    static JSONObject price(ShopServer s, Map<String, String> p) throws ShopServer.Refused {
        Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
        double goods = 0, delivery = 0, card = 0;
        int points = 0, count = 0;
        for (Object o : JSON.parseArray(p.get("products"))) {
            JSONObject row = (JSONObject) o, product = s.find("products", "productID", row.getString("productID"));
            if (product == null) {
                throw new ShopServer.Refused("404", "商品不存在");
            }
            String price = product.getString("price");
            for (Object k : product.getJSONArray("skus")) {
                if (((JSONObject) k).getString("skuID").equals(row.getString("skuID"))) {
                    price = ((JSONObject) k).getString("price");
                }
            }
            int number = row.getIntValue("number");
            boolean byPoint = "1".equals(product.getString("pointFlag"));
            String supplierID = product.getString("supplierID") == null ? "" : product.getString("supplierID");
            JSONObject site = sites.get(supplierID);
            if (site == null) {
                site = new JSONObject().fluentPut("siteFlag", supplierID.isEmpty() ? "1" : "0").fluentPut("supplierName",
                        product.getString("supplierName") == null ? "商城自营" : product.getString("supplierName"))
                        .fluentPut("productMoney", 0.0).fluentPut("userPointAmount", 0).fluentPut("prodList", new JSONArray());
                sites.put(supplierID, site);
            }
            site.getJSONArray("prodList").add(new JSONObject().fluentPut("productID", product.getString("productID"))
                    .fluentPut("skuID", row.getString("skuID")).fluentPut("name", product.getString("name"))
                    .fluentPut("imageUrl", product.getString("imageIcon")).fluentPut("number", String.valueOf(number))
                    .fluentPut("price", price).fluentPut("settlementPrice", price).fluentPut("supplierID", supplierID)
                    .fluentPut("propName", row.getString("propName")).fluentPut("props", row.getString("props"))
                    .fluentPut("changeScoreFlag", byPoint ? "1" : "0").fluentPut("changeScore", product.getString("usePoint")));
            if (byPoint) {
                site.put("userPointAmount", site.getIntValue("userPointAmount") + number * product.getIntValue("usePoint"));
            } else {
                site.put("productMoney", site.getDoubleValue("productMoney") + number * Double.parseDouble(price));
            }
            count += number;
        }
        JSONObject fee = s.data.getJSONObject("deliveryPriceInfo");
        for (JSONObject site : sites.values()) {
            double money = site.getDoubleValue("productMoney");
            double siteDelivery = "到店自提".equals(p.get("peisongWay")) || money == 0 || money >= fee.getDoubleValue("minPrice")
                    ? 0 : fee.getDoubleValue("fee");
            goods += money;
            delivery += siteDelivery;
            points += site.getIntValue("userPointAmount");
            site.fluentPut("productMoney", money(money)).fluentPut("normalProductsTotalPrice", money(money))
                    .fluentPut("deliveryMoney", money(siteDelivery)).fluentPut("totalPrice", money(money + siteDelivery))
                    .put("userPointAmount", String.valueOf(site.getIntValue("userPointAmount")));
        }
        JSONObject chosen = s.find("cards", "cardID", p.get("cardID"));
        if (chosen != null && cards(s, p.get("userID"), goods).contains(chosen)) {
            card = Math.min(chosen.getDoubleValue("money"), goods + delivery);
        } else {
            chosen = new JSONObject().fluentPut("cardID", "").fluentPut("code", "");
        }
        JSONObject sum = new JSONObject().fluentPut("normalProductsTotalPrice", money(goods)).fluentPut("siteProductMoney", money(goods))
                .fluentPut("deliveryMoney", money(delivery)).fluentPut("totalPrice", money(goods + delivery))
                .fluentPut("cardAmount", money(card)).fluentPut("cardID", chosen.getString("cardID")).fluentPut("code", chosen.getString("code"))
                .fluentPut("needPayMoney", money(goods + delivery - card)).fluentPut("userPointAmount", String.valueOf(points))
                .fluentPut("itemCount", String.valueOf(count)).fluentPut("accountMoney", "0");
        return new JSONObject().fluentPut("price", sum).fluentPut("datas", new JSONArray(new ArrayList<Object>(sites.values())));
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
