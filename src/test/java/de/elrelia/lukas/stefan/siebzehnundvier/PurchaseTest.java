/*
 * Checks the paid removal of ads, the banner layout and the consent form on
 * siebzehnundvierActivity. Before each test the secure android_id is set to DEVICE, and purchase()
 * builds purchase JSON that carries this id as developerPayload together with the package name and
 * a product id. The tests hand that JSON in through onActivityResult or through a billing service
 * of their own. They then read isAdsRemoved, the parent of the game view and the activity's
 * private consentForm field.
 */
package de.elrelia.lukas.stefan.siebzehnundvier;

import static de.elrelia.lukas.stefan.siebzehnundvier.Table.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paid ad removal, the ads and the consent. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static final String DEVICE = "device-7";

    @Before
    public void deviceId() {
        // Every purchase built below carries the same id that the device reports here.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "android_id", DEVICE);
    }

    /**
     * Builds the purchase JSON with the app's package name, DEVICE as payload and item as
     * productId.
     */
    private static String purchase(String item) throws Exception {
        return new JSONObject().put("packageName", "de.elrelia.lukas.stefan.siebzehnundvier")
                .put("developerPayload", DEVICE).put("productId", item).toString();
    }

    private static Intent result(String item) throws Exception {
        // Puts the JSON under INAPP_PURCHASE_DATA, the extra that onActivityResult reads.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", purchase(item));
    }

    @Test
    public void theStoreAnswersUnpaidAndAPurchaseRemovesTheAdsFromTheNextStartOn() throws Exception {
        Table table = new Table();
        // The billing service's getBuyIntent answers RESPONSE_CODE 3, so the tap starts no
        // activity for a result and the ads stay.
        table.tap(PURCHASE);
        assertFalse(table.activity.isAdsRemoved());
        assertNull(shadowOf(table.activity).getNextStartedActivityForResult());

        // A result for request code 2002 removes the ads only for the product werbung; anderes
        // leaves them.
        table.activity.onActivityResult(2002, Activity.RESULT_OK, result("anderes"));
        assertFalse(table.activity.isAdsRemoved());
        table.activity.onActivityResult(2002, Activity.RESULT_OK, result("werbung"));
        assertTrue(table.activity.isAdsRemoved());

        // A fresh activity finds the purchase saved, shows MENU_PAID, and puts the game view
        // straight into the content frame with no banner layout.
        Table next = new Table();
        assertTrue(next.activity.isAdsRemoved());
        assertEquals(MENU_PAID, next.at(TOP));
        assertSame(next.activity.findViewById(android.R.id.content), next.view.getParent());
    }

    @Test
    public void aCancelledPurchaseAsksForConsentAgain() {
        Table table = new Table();
        Object form = Table.get(table.activity, "consentForm");
        // A cancelled result builds a new consent form, so the field no longer holds the same
        // object.
        table.activity.onActivityResult(2002, Activity.RESULT_CANCELED, new Intent());

        assertNotSame(form, Table.get(table.activity, "consentForm"));
        assertFalse(table.activity.isAdsRemoved());
    }

    @Test
    public void restoringFindsAPurchaseOnTheStoresNextPage() {
        Table table = new Table();
        // This service answers in two pages: the first call (null token) lists only anderes and
        // hands back the continuation token 2, and the second lists werbung with no token, so ads
        // are removed only if the token is followed.
        table.activity.billingService = new IInAppBillingService() {
            public Bundle getPurchases(int api, String packageName, String type, String token) {
                String item = token == null ? "anderes" : "werbung";
                Bundle page = new Bundle();
                page.putInt("RESPONSE_CODE", 0);
                try {
                    page.putStringArrayList("INAPP_PURCHASE_DATA_LIST", list(purchase(item)));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                page.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list(item));
                page.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", list(""));
                page.putString("INAPP_CONTINUATION_TOKEN", token == null ? "2" : null);
                return page;
            }

            public Bundle getBuyIntent(int api, String packageName, String sku, String type,
                    String payload) {
                return null;
            }
        };
        // A null token asks for the first page.
        table.activity.restorePurchases(null);

        assertTrue(table.activity.isAdsRemoved());
    }

    /**
     * putStringArrayList takes an ArrayList, which the fixed-size list from Arrays.asList is not,
     * so the item is copied into one.
     */
    private static ArrayList<String> list(String item) {
        return new ArrayList<String>(Arrays.asList(item));
    }

    @Test
    public void withANetworkTheGameSitsAboveTheBannerAndConsentIsAsked() {
        Table table = new Table();
        // With the default active network the view's parent is a RelativeLayout whose second child
        // is the AdView, pinned to the parent's bottom.
        ViewGroup layout = (ViewGroup) table.view.getParent();
        View banner = layout.getChildAt(1);
        Point size = new Point();
        table.activity.getWindowManager().getDefaultDisplay().getSize(size);
        float density = table.activity.getResources().getDisplayMetrics().density;

        assertTrue(layout instanceof RelativeLayout);
        assertTrue(banner instanceof AdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The game view's height leaves 54 dp for the banner, rounded to pixels: at density 2.0,
        // 54 * 2 + 0.5 = 108.5 is cut to 108 and taken off the display height.
        assertEquals(size.y - (int) (54 * density + 0.5f), table.view.getLayoutParams().height);
        assertNotNull(Table.get(table.activity, "consentForm"));
        assertNotNull(banner.getBackground());

        Object form = Table.get(table.activity, "consentForm");
        // Tapping CONSENT builds a new consent form in place of the loaded one.
        table.tap(CONSENT);
        assertNotSame(form, Table.get(table.activity, "consentForm"));
    }

    @Test
    public void withNoNetworkTheGameViewIsAlone() {
        // With the active network cleared, the game view sits alone in the content frame and no
        // consent form is built.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Table table = new Table();

        assertSame(table.activity.findViewById(android.R.id.content), table.view.getParent());
        assertNull(Table.get(table.activity, "consentForm"));
    }
}
