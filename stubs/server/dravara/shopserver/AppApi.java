// Part of the backend stand-in: the site's settings, pay types, product tags, activities and the
// newest version, which the main screen asks for at start.
package dravara.shopserver;

import com.alibaba.fastjson.JSONObject;

class AppApi {

    static void register(final ShopServer shop) {
        shop.register("requestForSiteConfig", (s, p) -> new JSONObject().fluentPut("data", s.data.getJSONObject("siteConfig")));
        shop.register("requestForPayType", (s, p) -> new JSONObject().fluentPut("data", s.list("payTypes")));
        shop.register("requestForProductTags", (s, p) -> new JSONObject().fluentPut("datas", s.list("productTags")));
        shop.register("requestForAct", (s, p) -> {
            JSONObject user = s.find("users", "userID", p.get("userID"));
            return new JSONObject()
                    .fluentPut("deliveryPriceInfo", s.data.getJSONObject("deliveryPriceInfo"))
                    .fluentPut("promotionInfo", s.list("promotionInfo"))
                    .fluentPut("userInfo", new JSONObject()
                            .fluentPut("userID", user == null ? "" : user.getString("userID"))
                            .fluentPut("userMoney", user == null ? "0" : user.getString("userMoney")));
        });
        shop.register("requestForUpdate", (s, p) -> s.data.getJSONObject("version"));
        JSONObject version = shop.data.getJSONObject("version");
        shop.putFile("/download/TempletShop.apk", ("TempletShop version " + version.getString("versionCode")).getBytes());
    }
}
