// Part of the backend stand-in: browsing - categories, product lists (sorted, filtered by tag and
// paged), product detail, search, the home floors, recommendations and the shops near a position.
package dravara.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BrowseApi {

    static void register(final ShopServer shop) {
        shop.register("requestForStockCategory", (s, p) -> new JSONObject().fluentPut("datas", s.list("categories")));
        shop.register("requestForStockSeries", (s, p) -> {
            Set<String> types = new HashSet<String>();
            subtree(s.list("categories"), p.get("siteProductTypeID"), false, types);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.list("products")) {
                JSONObject product = (JSONObject) o;
                if (types.contains(product.getString("siteProductTypeID"))
                        && (p.get("tagID") == null || product.getJSONArray("tags").contains(p.get("tagID")))) {
                    found.add(product);
                }
            }
            Comparator<JSONObject> price = Comparator.comparingDouble(x -> x.getDoubleValue("price"));
            String sort = p.get("sortType");
            if ("1".equals(sort)) found.sort(price);
            if ("2".equals(sort)) found.sort(price.reversed());
            if ("3".equals(sort)) found.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("sellNumber")).reversed());
            if ("4".equals(sort)) found.sort(Comparator.comparing((JSONObject x) -> x.getString("addTime")).reversed());
            return new JSONObject().fluentPut("datas", MineApi.page(found, p));
        });
        shop.register("requestForStockDetail", (s, p) -> {
            JSONObject product = s.find("products", "productID", p.get("productID"));
            if (product == null) {
                throw new ShopServer.Refused("404", "商品不存在");
            }
            return ((JSONObject) product.clone()).fluentPut("normalPrice", product.getString("price"))
                    .fluentPut("minBuyNumber", "1").fluentPut("maxBuyNumber", product.getString("stock"))
                    .fluentPut("images", new JSONArray().fluentAdd(new JSONObject().fluentPut("imageURL", product.getString("imageIcon"))));
        });
        shop.register("requestForSearch", (s, p) -> {
            JSONArray found = new JSONArray();
            for (Object o : s.list("products")) {
                JSONObject product = (JSONObject) o;
                if (product.getString("name").contains(p.get("keyword"))) {
                    found.add(brief(product));
                }
            }
            return new JSONObject().fluentPut("datas", found);
        });
        shop.register("requestForHomeFloors", (s, p) -> new JSONObject().fluentPut("datas", s.list("floors")));
        shop.register("requestForRecommendList", (s, p) -> {
            JSONArray found = new JSONArray();
            for (Object o : s.list("recommends")) {
                JSONObject recommend = (JSONObject) o;
                found.add(brief(s.find("products", "productID", recommend.getString("productID"))).fluentPutAll(recommend));
            }
            return new JSONObject().fluentPut("datas", found);
        });
        shop.register("requestForShopsInfo", (s, p) -> {
            double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
            List<Object> shops = new ArrayList<Object>(s.list("shops"));
            shops.sort(Comparator.comparingDouble(o -> Math.pow(((JSONObject) o).getDoubleValue("lat") - lat, 2)
                    + Math.pow(((JSONObject) o).getDoubleValue("lng") - lng, 2)));
            return new JSONObject().fluentPut("datas", shops);
        });
    }

    /** Adds to out the ids of the category id and all below it. */
    private static void subtree(JSONArray nodes, String id, boolean inside, Set<String> out) {
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            boolean hit = inside || node.getString("siteProductTypeID").equals(id);
            if (hit) {
                out.add(node.getString("siteProductTypeID"));
            }
            subtree(node.getJSONArray("children"), id, hit, out);
        }
    }

    private static JSONObject brief(JSONObject product) {
        return new JSONObject().fluentPut("productID", product.getString("productID")).fluentPut("name", product.getString("name"))
                .fluentPut("price", product.getString("price")).fluentPut("imageURL", product.getString("imageIcon"));
    }
}
