package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's in-app billing service (not served). Its store answers unpaid:
 * getPurchases finds no purchase, and getBuyIntent answers RESPONSE_CODE 3 (billing unavailable),
 * so no purchase starts.
 */
public interface IInAppBillingService {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    abstract class Stub implements IInAppBillingService {

        /** Hands back the stand-in store, whatever the binder. */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub() {
                public Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) {
                    Bundle purchases = new Bundle();
                    purchases.putInt("RESPONSE_CODE", 0);
                    purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                    purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                    purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                    return purchases;
                }

                public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                        String type, String developerPayload) {
                    Bundle buyIntent = new Bundle();
                    buyIntent.putInt("RESPONSE_CODE", 3);
                    return buyIntent;
                }
            };
        }
    }
}
