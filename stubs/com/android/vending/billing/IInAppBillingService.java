/*
 * Stand-in for Google Play's in-app billing service, version 3, which can't be had here: the
 * service's interface, with a Stub that answers any binding from an in-memory store. The store
 * starts empty and unpaid: no products, nothing owned, and a buy request answers that the user
 * cancelled. Only a test's own call adds a product, an owned purchase, or lets one buy go through.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        private static final Map<String, String> prices = new LinkedHashMap<>();
        private static final Map<String, String> ownedTokens = new LinkedHashMap<>();
        private static Context nextBuyContext = null;

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub();
        }

        /** Test call: empties the store. */
        public static synchronized void reset() {
            prices.clear();
            ownedTokens.clear();
            nextBuyContext = null;
        }

        /** Test call: the store sells sku at price. */
        public static synchronized void addProduct(String sku, String price) {
            prices.put(sku, price);
        }

        /** Test call: the user owns sku. */
        public static synchronized void addOwned(String sku) {
            ownedTokens.put(sku, "token." + sku);
        }

        /** Test call: the next buy request is paid; its buy intent is built on context. */
        public static synchronized void letNextBuyThrough(Context context) {
            nextBuyContext = context;
        }

        public static synchronized boolean owns(String sku) {
            return ownedTokens.containsKey(sku);
        }

        private static String purchaseData(String sku) {
            return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + ownedTokens.get(sku) + "\"}";
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            synchronized (Stub.class) {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    if (prices.containsKey(sku)) {
                        details.add("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + prices.get(sku) + "\"}");
                    }
                }
            }
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("DETAILS_LIST", details);
            return response;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle response = new Bundle();
            synchronized (Stub.class) {
                if (nextBuyContext == null) {
                    response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                    return response;
                }
                addOwned(sku);
                // What Play's purchase screen hands back once the user has paid.
                Intent screenResult = new Intent()
                        .putExtra("RESPONSE_CODE", RESULT_OK)
                        .putExtra("INAPP_PURCHASE_DATA", purchaseData(sku))
                        .putExtra("INAPP_DATA_SIGNATURE", "");
                response.putParcelable("BUY_INTENT", PendingIntent.getActivity(nextBuyContext, 0, screenResult, PendingIntent.FLAG_UPDATE_CURRENT));
                nextBuyContext = null;
            }
            response.putInt("RESPONSE_CODE", RESULT_OK);
            return response;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<>();
            synchronized (Stub.class) {
                for (String sku : ownedTokens.keySet()) {
                    data.add(purchaseData(sku));
                }
            }
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return response;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                return ownedTokens.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
