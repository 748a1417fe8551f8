package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private final SharedPreferences ads =
            RuntimeEnvironment.getApplication().getSharedPreferences("SaveAds", Context.MODE_PRIVATE);

    @Test
    public void adOffShowsItsPriceAndAnUnpaidPurchaseKeepsTheAds() throws Exception {
        Shop shop = open(null);
        Button adOff = shop.findViewById(R.id.ad_off);
        assertEquals(shop.getString(R.string.adofftxt) + " $0.99", adOff.getText().toString());
        assertEquals(shop.getString(R.string.adofftxt1) + " $0.99", text(shop, R.id.adofftxt));

        List<Integer> answers = new ArrayList<>();
        // The shop's own listener is kept and called from the wrapper, so the shop still reacts
        // while each response code is recorded.
        PurchasesUpdatedListener app = (PurchasesUpdatedListener) field("purchasesUpdatedListener").get(shop);
        field("purchasesUpdatedListener").set(shop, (PurchasesUpdatedListener) (result, list) -> {
            answers.add(result.getResponseCode());
            app.onPurchasesUpdated(result, list);
        });
        adOff.performClick();
        Play.idle();

        assertEquals(Collections.singletonList(BillingClient.BillingResponseCode.USER_CANCELED), answers);
        assertEquals(0, ads.getInt("adoffbuy", 0));
        assertTrue(adOff.isEnabled());
    }

    @Test
    public void aPaidPurchaseTurnsAdsOffForGoodAndTheShopOpensBought() throws Exception {
        Shop shop = open(null);
        ((PurchasesUpdatedListener) field("purchasesUpdatedListener").get(shop)).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(Purchase.PurchaseState.PURCHASED, "token", false)));
        Play.idle();
        assertEquals(1, ads.getInt("adoffbuy", 0));
        assertBought(shop);

        // A ping-pong game just created, before any posted ad answer could run, offers a free revive.
        View revive = Robolectric.buildActivity(PingPong.class).create().get().findViewById(R.id.button3);
        assertEquals(1f, revive.getAlpha(), 0f);
        assertTrue(revive.isClickable());

        Shop reopened = open(null);
        assertBought(reopened);
        // A reopened shop that finds the purchase already saved leaves its billingClient field
        // null.
        assertNull(field("billingClient").get(reopened));
    }

    @Test
    public void nazadGoesBackByGameNum() {
        Class<?>[] back = {MainActivity.class, PingPong.class, Evading.class, RedBlue.class,
                ThroughTheWalls.class, GrowingBall.class, Surviving.class};
        // Entry i of back is the activity expected for gameNum i; entry 0 uses a null intent, so
        // it covers a missing extra.
        for (int gameNum = 0; gameNum < back.length; gameNum++) {
            Shop shop = open(gameNum == 0 ? null : new Intent().putExtra("gameNum", gameNum));
            shop.findViewById(R.id.nazad).performClick();
            assertEquals(back[gameNum].getName(),
                    shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
            assertTrue(shop.isFinishing());
        }
    }

    /** Opens the shop (with the menu's intent when null) and lets billing answer. */
    private static Shop open(Intent intent) {
        Shop shop = Robolectric.buildActivity(Shop.class, intent).setup().get();
        Play.idle();
        return shop;
    }

    private static void assertBought(Shop shop) {
        Button adOff = shop.findViewById(R.id.ad_off);
        assertFalse(adOff.isEnabled());
        assertEquals(shop.getString(R.string.adofftruebutton), adOff.getText().toString());
        assertEquals(shop.getString(R.string.adofftruetxt), text(shop, R.id.adofftxt));
        // Robolectric's shadow records which drawable resource the background was built from, so
        // the bought look is checked without reading pixels.
        assertEquals(R.drawable.menubutton_pingpong_withstroke,
                shadowOf(adOff.getBackground()).getCreatedFromResId());
    }

    private static String text(Shop shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /**
     * The billing fields of Shop are private; setAccessible lets the tests read and replace them.
     */
    private static Field field(String name) throws Exception {
        Field field = Shop.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
