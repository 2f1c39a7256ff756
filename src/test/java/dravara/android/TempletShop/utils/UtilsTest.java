/*
 * Checks Utils' phone-number test and its parsing of shop links into a screen type and key id.
 * Unknown links and an id that does not apply give empty strings rather than null.
 */
package dravara.android.TempletShop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void phoneNumbersOfTheServedRangesPassOthersFail() {
        // These prefixes pass. 166 and 199 fail, as do a 12 prefix, ten or twelve digits and a
        // letter.
        for (String ok : new String[]{"13812345678", "14712345678", "15012345678", "17712345678", "18912345678"}) {
            assertTrue(ok, Utils.checkPhoneNumber(ok));
        }
        for (String bad : new String[]{"16612345678", "19912345678", "12345678901", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, Utils.checkPhoneNumber(bad));
        }
    }

    /**
     * The series id 7 sits in the twelfth dash-separated field after list, among zeros and
     * letters.
     */
    private static final String SERIES = "http://shop.local/product/list-0-0-0-0-a-b-c-d-0-0-0-7-0-0-0-0-0-0-0-0.html";

    @Test
    public void productAndSeriesLinksGiveTheirIds() {
        Map<String, String> series = Utils.configType(SERIES);
        assertEquals("series", series.get("type"));
        assertEquals("7", series.get("keyID"));
        // findTypeIDorProductID also accepts a bare path with no scheme or host.
        assertEquals("7", Utils.findTypeIDorProductID("/product/list-0-0-0-0-a-b-c-d-0-0-0-7-0-0-0-0-0-0-0-0.html").get("typeID"));

        Map<String, String> product = Utils.configType("http://shop.local/product/123.html");
        assertEquals("product", product.get("type"));
        assertEquals("123", product.get("keyID"));
        // A query string after .html is ignored, and an order page also yields its number as
        // keyID.
        assertEquals("123", Utils.configType("http://shop.local/product/123.html?from=home").get("keyID"));
        assertEquals("42", Utils.configType("http://shop.local/myaccount/order-42.html?from=push").get("keyID"));
        Map<String, String> ids = Utils.findTypeIDorProductID("http://shop.local/product/123.html");
        assertEquals("123", ids.get("productID"));
        // The id that does not apply comes back as "", not null.
        assertEquals("", ids.get("typeID"));
    }

    @Test
    public void accountLinksGiveTheirScreensAndUnknownLinksNothing() {
        assertEquals("shopcart", Utils.configType("http://shop.local/cart.html").get("type"));
        assertEquals("myorder_all", Utils.configType("http://shop.local/myaccount/orders-1.html").get("type"));
        Map<String, String> message = Utils.configType("http://shop.local/myaccount/messageDetail-42.html");
        assertEquals("message_detail", message.get("type"));
        assertEquals("42", message.get("keyID"));
        assertEquals("changepassword", Utils.configType("http://shop.local/myaccount/password.html").get("type"));
        Map<String, String> none = Utils.configType("http://shop.local/nothing.html");
        // An unmatched link gives "" for both type and keyID.
        assertEquals("", none.get("type"));
        assertEquals("", none.get("keyID"));
    }
}
