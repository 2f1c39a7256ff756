/*
 * Robolectric tests of NearShopActivity against the local ShopServer. One test reads the location
 * client's coordinate type, checks the three shops in list order, and taps a row to open
 * MapActivity centred on that shop. The other starts the screen in pick mode with a shop name,
 * checks that only that shop's row shows the selection mark, and checks that a tap returns the
 * tapped shop as the result and finishes the screen.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dravara.android.TempletShop.Shop;

@RunWith(RobolectricTestRunner.class)
public class NearShopActivityTest {

    /**
     * Waits until the list has laid out exactly three child rows, so callers can read rows by
     * index with getChildAt; any other shop count leaves the wait unmet.
     */
    static ListView shops(NearShopActivity a) throws Exception {
        ListView list = Shop.view(a, "nearshop_lv");
        Shop.waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void listsTheShopsNearestFirstAndOpensOneOnTheMap() throws Exception {
        Shop.start();
        NearShopActivity a = Robolectric.buildActivity(NearShopActivity.class).setup().get();
        // The option field has no public getter, so it is read by reflection; the field name must
        // match the one declared in LocationClient.
        Field option = LocationClient.class.getDeclaredField("option");
        option.setAccessible(true);
        assertEquals("bd09ll", ((LocationClientOption) option.get(a.mLocClient)).coorType);
        ListView list = shops(a);
        assertEquals("人民广场店|黄浦区人民大道100号|南京东路店|黄浦区南京东路300号|徐家汇店|徐汇区漕溪北路88号|", Shop.texts(list));

        // Position 1 is the second row, 南京东路店, and the map built from the started intent must
        // centre on that shop's coordinates.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
        MapView mapView = Shop.view(map, "bmapView_map");
        assertEquals(31.2402, mapView.getMap().target.latitude, 1e-9);
        assertEquals(121.4836, mapView.getMap().target.longitude, 1e-9);
    }

    @Test
    public void pickModeMarksTheGivenShopAndReturnsTheTappedOne() throws Exception {
        Shop.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearShopActivity.class)
                .putExtra("from", "自提").putExtra("address", "徐家汇店");
        NearShopActivity a = Robolectric.buildActivity(NearShopActivity.class, intent).setup().get();
        ListView list = shops(a);
        assertEquals(View.INVISIBLE, Shop.view(list.getChildAt(0), "selected_nearshop").getVisibility());
        assertEquals(View.VISIBLE, Shop.view(list.getChildAt(2), "selected_nearshop").getVisibility());

        // Tapping row 1 returns 南京东路店 rather than the marked 徐家汇店 at row 2; the result bundle
        // carries the name, shop id 2 and both coordinates as strings.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1001, shadowOf(a).getResultCode());
        Bundle b = shadowOf(a).getResultIntent().getExtras();
        assertEquals("南京东路店|2|31.2402|121.4836", b.getString("address") + "|" + b.getString("ztShopID") + "|" + b.getString("lat") + "|" + b.getString("lng"));
        assertEquals(true, a.isFinishing());
    }
}
