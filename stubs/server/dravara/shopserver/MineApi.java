// Part of the backend stand-in: the mine tab and the account screens - order counts, balance,
// levels, points and their exchange, invitation, rebates, team, coupons to claim and messages.
package dravara.shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class MineApi {

    static void register(final ShopServer shop) {
        shop.register("requestForOrderCount", (s, p) -> {
            int unPaid = 0, forReceived = 0;
            for (JSONObject o : mine(s, "orders", p)) {
                String status = o.getString("status");
                unPaid += "1".equals(status) ? 1 : 0;
                forReceived += OrderApi.FOR_RECEIVED.contains(status) ? 1 : 0;
            }
            return new JSONObject().fluentPut("unPaidCount", "" + unPaid).fluentPut("forReceivedCount", "" + forReceived)
                    .fluentPut("unCommentedCount", "" + mine(s, "comments", p).size());
        });
        shop.register("requestForRechargeList", (s, p) -> new JSONObject().fluentPut("datas", mine(s, "moneyHistory", p))
                .fluentPut("userMoney", user(s, p).getString("userMoney")));
        shop.register("requestForUserLevels", (s, p) -> new JSONObject().fluentPut("userLevels", s.list("userLevels")));
        shop.register("requestForPointHistory", (s, p) -> new JSONObject().fluentPut("content", page(mine(s, "pointHistory", p), p))
                .fluentPut("userInfo", new JSONObject().fluentPut("point", user(s, p).getString("point"))));
        shop.register("requestForPointToAccountMoney", (s, p) -> {
            JSONObject user = user(s, p);
            long point = Long.parseLong(p.get("point"));
            long balance = Long.parseLong(user.getString("point"));
            if (point < 100) {
                throw new ShopServer.Refused("400", "100积分及以上才可兑换");
            }
            if (point > balance) {
                throw new ShopServer.Refused("400", "积分为" + balance + "，不能进行积分兑换");
            }
            String money = new BigDecimal(point).movePointLeft(2).setScale(2).toPlainString();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            user.put("point", "" + (balance - point));
            user.put("userMoney", new BigDecimal(user.getString("userMoney")).add(new BigDecimal(money)).setScale(2).toPlainString());
            s.list("pointExchanges").add(0, new JSONObject().fluentPut("userID", user.getString("userID")).fluentPut("point", "" + point)
                    .fluentPut("money", money).fluentPut("addTime", now).fluentPut("statusName", "已到账"));
            s.list("pointHistory").add(0, new JSONObject().fluentPut("userID", user.getString("userID")).fluentPut("addTime", now)
                    .fluentPut("userPointHistoryTypeID", "7").fluentPut("userPointHistoryName", "积分兑换").fluentPut("point", "" + point));
            s.list("moneyHistory").add(0, new JSONObject().fluentPut("userID", user.getString("userID")).fluentPut("addTime", now)
                    .fluentPut("userMoneyHistoryTypeID", "8").fluentPut("userMoneyHistoryTypeName", "积分兑换").fluentPut("money", money));
            return new JSONObject().fluentPut("userInfo", new JSONObject().fluentPut("point", user.getString("point")));
        });
        shop.register("requestForPointAccountMoneyList", (s, p) -> new JSONObject().fluentPut("content", mine(s, "pointExchanges", p)));
        shop.register("requestForInvitationShare", (s, p) -> new JSONObject().fluentPut("linkUrl",
                "http://127.0.0.1:" + ShopServer.PORT + "/page/agreement.html?invitationCode=" + user(s, p).getString("invitationCode")));
        shop.register("requestForMyRebateList", (s, p) -> {
            BigDecimal sum = BigDecimal.ZERO.setScale(2);
            List<JSONObject> rebates = mine(s, "rebates", p);
            for (JSONObject r : rebates) {
                sum = "1".equals(r.getString("rebateFinishFlag")) ? sum.add(new BigDecimal(r.getString("rebateAmount"))) : sum;
            }
            return new JSONObject().fluentPut("datas", page(rebates, p)).fluentPut("sum", sum.toPlainString());
        });
        shop.register("requestForLevelTeamPerson", (s, p) -> {
            JSONObject counts = new JSONObject().fluentPut("countL1", "0").fluentPut("countL2", "0").fluentPut("countL3", "0");
            for (JSONObject member : mine(s, "team", p)) {
                String key = "countL" + member.getString("level");
                counts.put(key, "" + (counts.getIntValue(key) + 1));
            }
            return new JSONObject().fluentPut("data", counts);
        });
        shop.register("requestForLevelTeamPersonList", (s, p) -> {
            return new JSONObject().fluentPut("datas", mine(s, "team", p).stream()
                    .filter(m -> m.getString("level").equals(p.get("level"))).collect(Collectors.toList()));
        });
        shop.register("requestForCouponList", (s, p) -> {
            JSONArray actives = new JSONArray();
            for (Object a : s.list("couponActives")) {
                if (claimed(s, p.get("userID"), ((JSONObject) a).getString("promotionActiveID")) == null) {
                    actives.add(a);
                }
            }
            return new JSONObject().fluentPut("datas", actives);
        });
        shop.register("requestForCouponCard", (s, p) -> {
            JSONObject active = s.find("couponActives", "promotionActiveID", p.get("promotionActiveID"));
            if (active == null || claimed(s, user(s, p).getString("userID"), active.getString("promotionActiveID")) != null) {
                throw new ShopServer.Refused("400", active == null ? "优惠券不存在" : "您已领取过该优惠券");
            }
            if (!s.data.containsKey("cards")) {
                s.data.put("cards", new JSONArray());
            }
            String cardID = "" + (9000 + s.list("cards").size() + 1);
            s.list("cards").add(new JSONObject().fluentPut("cardID", cardID).fluentPut("code", "C" + cardID)
                    .fluentPut("money", active.getString("money")).fluentPut("minPrice", active.getString("minPrice"))
                    .fluentPut("endTime", active.getString("endTime")).fluentPut("userID", p.get("userID"))
                    .fluentPut("promotionActiveID", active.getString("promotionActiveID")));
            return null;
        });
        shop.register("requestForMessageList", (s, p) -> new JSONObject().fluentPut("content", mine(s, "messages", p)));
        shop.register("requestForMessageRead", (s, p) -> {
            for (JSONObject m : messages(s, p, p.get("messageIDs"))) {
                m.put("status", "2");
            }
            return unread(s, p);
        });
        shop.register("requestForMessageDelete", (s, p) -> {
            s.list("messages").removeAll(messages(s, p, p.get("messageIDs")));
            return unread(s, p);
        });
        shop.register("requestForMessageDetail", (s, p) -> {
            List<JSONObject> found = messages(s, p, p.get("messageID"));
            if (found.isEmpty()) {
                throw new ShopServer.Refused("404", "消息不存在");
            }
            JSONObject m = found.get(0);
            m.put("status", "2");
            return unread(s, p).fluentPut("title", m.getString("title")).fluentPut("content", m.getString("content"));
        });
    }

    /** The signed-in user named by the userID parameter. */
    static JSONObject user(ShopServer s, Map<String, String> p) throws ShopServer.Refused {
        JSONObject user = s.find("users", "userID", p.get("userID"));
        if (user == null) {
            throw new ShopServer.Refused("400", "用户不存在");
        }
        return user;
    }

    /** The items of the named list (empty when absent) that belong to the userID parameter. */
    static List<JSONObject> mine(ShopServer s, String list, Map<String, String> p) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Object o : s.data.containsKey(list) ? s.list(list) : new JSONArray()) {
            if (String.valueOf(p.get("userID")).equals(((JSONObject) o).getString("userID"))) {
                items.add((JSONObject) o);
            }
        }
        return items;
    }

    /** The page pageIndex (from 1) of pageSize items; past the end, an empty page. */
    static List<JSONObject> page(List<JSONObject> items, Map<String, String> p) {
        int size = Integer.parseInt(p.get("pageSize"));
        int from = Math.min(items.size(), (Integer.parseInt(p.get("pageIndex")) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    static JSONObject claimed(ShopServer s, String userID, String promotionActiveID) {
        if (s.data.containsKey("cards")) {
            for (Object o : s.list("cards")) {
                JSONObject card = (JSONObject) o;
                if (promotionActiveID.equals(card.getString("promotionActiveID")) && String.valueOf(userID).equals(card.getString("userID"))) {
                    return card;
                }
            }
        }
        return null;
    }

    /** The user's messages whose ids are in the comma-separated ids. */
    static List<JSONObject> messages(ShopServer s, Map<String, String> p, String ids) {
        List<String> wanted = Arrays.asList(String.valueOf(ids).split(","));
        return mine(s, "messages", p).stream().filter(m -> wanted.contains(m.getString("messageID"))).collect(Collectors.toList());
    }

    static JSONObject unread(ShopServer s, Map<String, String> p) {
        return new JSONObject().fluentPut("newMessageCount", "" + mine(s, "messages", p).stream()
                .filter(m -> "1".equals(m.getString("status"))).count());
    }
}
