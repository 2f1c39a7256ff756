// Part of the backend stand-in: log in, the SMS codes (kept in memory in place of an SMS; a test
// asks for them with code()), register and reset password. Passwords are kept as upper-case MD5.
package dravara.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {

    /** The codes issued, by smsTypeID + mobile. */
    private static final Map<String, String> codes = new HashMap<String, String>();

    /** The last code issued to mobile for smsTypeID ("1" register, "2" reset password). */
    public static synchronized String code(String smsTypeID, String mobile) {
        return codes.get(smsTypeID + mobile);
    }

    static void register(final ShopServer shop) {
        codes.clear();
        shop.register("requestForLogin", (s, p) -> {
            JSONObject user = s.find("users", "mobile", p.get("mobile"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                throw new ShopServer.Refused("401", "账号或密码错误");
            }
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"userID", "nick", "mainImage", "sex", "supplierID", "levelFlag", "levelID", "levelName",
                    "point", "invitationCode"}) {
                info.put(key, user.getString(key));
            }
            int unread = 0;
            if (s.data.containsKey("messages")) {
                for (Object o : s.list("messages")) {
                    JSONObject m = (JSONObject) o;
                    if (user.getString("userID").equals(m.getString("userID")) && "1".equals(m.getString("status"))) {
                        unread++;
                    }
                }
            }
            JSONObject config = s.data.getJSONObject("siteConfig");
            return new JSONObject(true).fluentPut("userInfo", info).fluentPut("newMessageCount", unread)
                    .fluentPut("openShopFlag", config.getString("openShopFlag")).fluentPut("openZTFlag", config.getString("openZTFlag"))
                    .fluentPut("openInvoiceFlag", config.getString("openInvoiceFlag"));
        });
        shop.register("requestForConfirmCode", (s, p) -> {
            String mobile = p.get("mobile"), type = p.get("smsTypeID");
            boolean known = s.find("users", "mobile", mobile) != null;
            if ("1".equals(type) && known) {
                throw new ShopServer.Refused("402", "该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                throw new ShopServer.Refused("402", "该手机号未注册");
            }
            synchronized (AccountApi.class) {
                codes.put(type + mobile, String.format("%06d", new Random().nextInt(1000000)));
            }
            return null;
        });
        shop.register("requestForRegist", (s, p) -> {
            String mobile = p.get("mobile");
            checkCode("1", p);
            if (s.find("users", "mobile", mobile) != null) {
                throw new ShopServer.Refused("402", "该手机号已注册");
            }
            int id = 0;
            for (Object o : s.list("users")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("userID"));
            }
            String userID = String.valueOf(id + 1);
            boolean invitation = "1".equals(s.data.getJSONObject("siteConfig").getString("openInvitationCodeFlag"));
            JSONObject level = s.list("userLevels").getJSONObject(0);
            s.list("users").add(new JSONObject(true).fluentPut("userID", userID).fluentPut("mobile", mobile)
                    .fluentPut("password", ShopServer.md5(p.get("password")).toUpperCase()).fluentPut("nick", mobile)
                    .fluentPut("mainImage", "").fluentPut("sex", "0").fluentPut("supplierID", "").fluentPut("levelFlag", "1")
                    .fluentPut("levelID", level.getString("userLevelID")).fluentPut("levelName", level.getString("levelName")).fluentPut("point", "0")
                    .fluentPut("invitationCode", invitation ? "INV" + userID : "").fluentPut("userMoney", "0"));
            return null;
        });
        shop.register("requestForResetPassword", (s, p) -> {
            checkCode("2", p);
            JSONObject user = s.find("users", "mobile", p.get("mobile"));
            if (user == null) {
                throw new ShopServer.Refused("402", "该手机号未注册");
            }
            user.put("password", ShopServer.md5(p.get("newPassword")).toUpperCase());
            return null;
        });
    }

    /** Refuses unless randomCode is the code issued to mobile for smsTypeID; a good code is used up. */
    private static synchronized void checkCode(String smsTypeID, Map<String, String> p) throws ShopServer.Refused {
        String code = codes.get(smsTypeID + p.get("mobile"));
        if (code == null || !code.equals(p.get("randomCode"))) {
            throw new ShopServer.Refused("403", "验证码错误");
        }
        codes.remove(smsTypeID + p.get("mobile"));
    }
}
