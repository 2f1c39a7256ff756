package dravara.android.TempletShop;

/**
 * Addresses and keys of the shop's backend, and the signed-in user's id.
 */
public class Constants {

    /** The backend's host; it ends in "/". The setting shop.port moves it to another port of this machine. */
    public static final String Hosturl = "http://127.0.0.1:" + System.getProperty("shop.port", "18561") + "/";

    public static final String appKey = "templetshop";

    /**
     * Appended last to the name and value string whose upper-case MD5 becomes the "sign"
     * parameter.
     */
    public static final String privateKey = "templetshop-private-key";

    /** Every API call posts here; callers may append "&userID=...". */
    public static final String CommonURL = Hosturl + "api?appKey=" + appKey;

    /** Courier traces. */
    public static final String ExpressUrl = Hosturl + "express";

    /** The newest version's install file. */
    public static final String UpdateUrl = Hosturl + "download/TempletShop.apk";

    public static final String ExpressKey = "templetshop-express";

    public static final String siteID = "1";

    public static final String important_notice = "重要提醒：请在收到商品时当面检查，如有问题请及时联系客服。";

    /**
     * Empty until assigned. The screens here read the user id from the "userinfo" preferences
     * instead.
     */
    public static String userID = "";
}
