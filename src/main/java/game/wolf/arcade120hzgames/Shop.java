/*
 * Sells the one-time "ad_off" in-app product through the Play Billing library. A completed
 * purchase is stored as the int 1 under key "adoffbuy" in the "SaveAds" preferences, which
 * Surviving also reads to decide whether to load ads. onCreate reads that flag and styles the
 * button as owned when it is 1; otherwise it opens a billing connection only to fetch and show the
 * price. A button click reconnects with start=true so the purchase flow launches once details
 * arrive. Results come back through purchasesUpdatedListener, which sets the flag, updates the UI
 * and hands the purchase to handlePurchase for acknowledgement.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Shop extends AppCompatActivity {

    /**
     * Target built by nazad(); assigned only when gameNum is one of 0 through 6.
     */
    Intent intentnazad;
    SharedPreferences saveIntForAdOff;
    Button adoff;
    /**
     * 1 means the product is owned; read from preferences in onCreate and written back on
     * purchase. Any other value, including the default 0, counts as not owned.
     */
    int adoffbuy;
    TextView adofftxt;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Localized price string from the SKU details, appended to both the button text and the
     * description text.
     */
    String price1;
    String sku0 = "ad_off";
    /**
     * Selects the screen nazad() returns to. It is 0 (the main activity) unless the launching
     * intent carries a "gameNum" extra; for example, Surviving passes 6 so the back button leads
     * to Surviving again.
     */
    int gameNum = 0;

    public Shop() {
        // Created in the constructor so it already exists when billingConnect hands it to the
        // client builder. Its body uses saveIntForAdOff and the views, which onCreate assigns
        // before any billing connection is opened.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                // Only the first purchase in PURCHASED state is used. Pending purchases are
                // skipped, so a list holding only pending items leaves the flag and UI unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    Purchase purchased = null;
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchased = purchase;
                            break;
                        }
                    }
                    // Persist the owned flag first so the game screens stop loading ads from their
                    // next onCreate.
                    if (purchased != null) {
                        adoffbuy = 1;
                        if (adoffbuy == 1) {
                            SharedPreferences.Editor editor = saveIntForAdOff.edit();
                            editor.putInt("adoffbuy", adoffbuy);
                            editor.apply();
                        }
                        // Same owned styling as onCreate applies at startup; disabling the button
                        // blocks a second purchase attempt.
                        adoff.setBackgroundResource(R.drawable.menubutton_pingpong_withstroke);
                        adoff.setText(R.string.adofftruebutton);
                        adofftxt.setText(R.string.adofftruetxt);
                        adoff.setEnabled(false);
                        handlePurchase(purchased);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.d("TAG444", "onBillingSetupFinished: ALREADY OWNED 111111111111111111111111111111111111");
                    adoffbuy = 1;
                    if (adoffbuy == 1) {
                        SharedPreferences.Editor editor = saveIntForAdOff.edit();
                        editor.putInt("adoffbuy", adoffbuy);
                        editor.apply();
                    }
                    adoff.setBackgroundResource(R.drawable.menubutton_pingpong_withstroke);
                    adoff.setText(R.string.adofftruebutton);
                    adofftxt.setText(R.string.adofftruetxt);
                    adoff.setEnabled(false);
                }
            }
        };
    }

    /**
     * Acknowledges a purchased item that is not yet acknowledged, by its purchase token. Items in
     * any other state, or already acknowledged, are left untouched. It uses the billingClient
     * field, so it must run after billingConnect has built the client.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Log.d("TAG", "handlePurchase: 88888888888888888888888888888888888888888888");
            }
        }
    }


    /**
     * Builds a new BillingClient on every call and connects it. Once setup returns OK, it queries
     * details for sku0 as an in-app product and writes the price into both labels. If start is
     * true, it also launches the purchase flow for the first returned detail. onCreate calls this
     * with false only to show the price; the button click calls it with true.
     */
    private void billingConnect(boolean start) {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(sku0);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

                                    Log.d("TAG444", "onBillingSetupFinished: START 321111111111111111111111111111111111");
                                    // Only sku0 was requested, so the first entry is the ad_off
                                    // product.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(list.get(0))
                                            .build();
                                    price1 = list.get(0).getPrice();
                                    adofftxt.setText(getString(R.string.adofftxt1) + " " + price1);
                                    adoff.setText(getString(R.string.adofftxt) + " " + price1);
                                    // Launching is deferred to this callback because the flow
                                    // needs the SkuDetails that only arrive here.
                                    if (start) {
                                        BillingResult responseCode = billingClient.launchBillingFlow(Shop.this, flowParams);
                                        responseCode.getResponseCode();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Enter immersive mode before any UI is wired up; onWindowFocusChanged re-applies it
        // later.
        hideSystemUI();
        Button nazad = findViewById(R.id.nazad);
        nazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nazad();
            }
        });
        // Same file and key that Surviving reads, so a purchase made here turns ads off there.
        saveIntForAdOff = getSharedPreferences("SaveAds", Context.MODE_PRIVATE);
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);
        adofftxt = findViewById(R.id.adofftxt);
        adoff = findViewById(R.id.ad_off);
        if (adoffbuy == 1) {
            adoff.setEnabled(false);
            adoff.setBackgroundResource(R.drawable.menubutton_pingpong_withstroke);
            adoff.setText(R.string.adofftruebutton);
            adofftxt.setText(R.string.adofftruetxt);
        }
        // The click does nothing once owned; otherwise it reconnects with start=true to open the
        // purchase sheet.
        adoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adoffbuy != 1) {
                    billingConnect(true);
                }
            }
        });
        // When not owned, connect without launching, just to replace the button text with the
        // fetched price.
        if (adoffbuy != 1) {
            billingConnect(false);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gameNum = extras.getInt("gameNum");
        }

    }

    /**
     * Maps gameNum to the activity to return to; for example, 5 opens GrowingBall and 6 opens
     * Surviving. It then finishes so the shop does not stay on the back stack.
     */
    private void nazad() {
        if (gameNum == 0) {
            intentnazad = new Intent(this, MainActivity.class);
        }
        if (gameNum == 1) {
            intentnazad = new Intent(this, PingPong.class);
        }
        if (gameNum == 2) {
            intentnazad = new Intent(this, Evading.class);
        }
        if (gameNum == 3) {
            intentnazad = new Intent(this, RedBlue.class);
        }
        if (gameNum == 4) {
            intentnazad = new Intent(this, ThroughTheWalls.class);
        }
        if (gameNum == 5) {
            intentnazad = new Intent(this, GrowingBall.class);
        }
        if (gameNum == 6) {
            intentnazad = new Intent(this, Surviving.class);
        }
        startActivity(intentnazad);
        finish();
    }

    /**
     * System bars reappear after dialogs or app switches; regaining focus hides them again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Sticky immersive flags hide the status and navigation bars and lay content out beneath them;
     * a swipe shows the bars only temporarily.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
