/*
 * Wraps one binding to Google Play's billing service. startSetup binds it and sets mService, which
 * every later call uses, so its listener should report success before anything else starts. A
 * purchase spans two calls: launchPurchaseFlow opens Play's screen and handleActivityResult reads
 * the answer, joined by mRequestCode and mPurchaseListener. Every outcome is an IabResult holding
 * either the service's own code or one of the negative codes below. dispose, reached directly or
 * after the running operation, unbinds and clears the shared fields.
 */
package com.galvotor.zokuwives.InAppPurchaseStudy.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service, version 3, for one-time products ("inapp").
 * One asynchronous operation runs at a time; a second one throws IabAsyncInProgressException.
 * Queries and consumes run on a background thread and report on the main thread, after the
 * operation has ended, so a listener may start the next one.
 */
public class IabHelper {
    /**
     * Negative codes mark failures detected on this side rather than answers from the service;
     * IabResult counts every code other than BILLING_RESPONSE_RESULT_OK as a failure.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final int API_VERSION = 3;
    /**
     * With this type, only one-time products are ever queried, bought or consumed.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    /**
     * Worker threads post their results here, so flagEndAsync and the listeners run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    /**
     * Also marks the helper as not disposed: dispose clears it, and a connection arriving after
     * that is ignored.
     */
    private ServiceConnection mServiceConn;
    /**
     * Name of the running operation, null when idle; only the synchronized flag methods change it.
     */
    private String mAsyncOperation = null;
    private boolean mDisposeAfterAsync = false;
    /**
     * Purchase flow state kept between launchPurchaseFlow and handleActivityResult; a non-null
     * mPurchaseListener means a result is awaited.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * The public key would verify the signatures of the service's answers; purchases are not
     * signature-checked here, so it is not kept.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept instead of ctx, so the helper holds no activity, and
        // bindService and unbindService go through the same context.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection is stored before bindService runs, because both the callback's check and
        // dispose read it.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // dispose sets this to null; a connection arriving after that is dropped and the
                // listener is never called.
                if (mServiceConn == null) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // The service's answer becomes the setup result unchanged, so 0 means in-app
                    // billing version 3 works for this package; a RemoteException counts as
                    // IABHELPER_REMOTE_EXCEPTION.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, "Billing v3 support"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which binding to a service needs.
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when no service matches, for example when Google Play is not
        // installed; the listener is then called before startSetup returns.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(null, listener);
    }

    /** Queries the owned purchases, and the details of those and of moreSkus. */
    public void queryInventoryAsync(final List<String> moreSkus, final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The flag is set on the caller's thread before the worker starts, so a second call throws
        // at once instead of racing.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                // Created here and filled by the worker; the listener receives it even on failure,
                // when it may hold purchases from pages read before the error.
                final Inventory inv = new Inventory();
                int response;
                try {
                    response = queryInventory(inv, moreSkus);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                } catch (JSONException e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                final IabResult result = new IabResult(response, "Inventory refresh");
                mHandler.post(new Runnable() {
                    public void run() {
                        // If disposeWhenFinished was called meanwhile, this disposes the helper
                        // before the listener runs.
                        flagEndAsync();
                        listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on a worker thread and returns a response code. It returns the service's own code if
     * any call fails, IABHELPER_BAD_RESPONSE if the details list is missing despite an OK code,
     * and OK otherwise.
     */
    private int queryInventory(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            int response = getResponseCode(owned);
            // A failing page ends the query at once, and the purchases of earlier pages stay in
            // inv.
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                Purchase purchase = new Purchase(data);
                inv.mPurchaseMap.put(purchase.getSku(), purchase);
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null);

        // Owned SKUs come first and moreSkus are appended without repeats: owned [a] with moreSkus
        // [a, b] queries [a, b].
        ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) skus.add(sku);
            }
        }
        // Nothing owned and nothing extra skips the details call and counts as success, leaving
        // inv empty.
        if (skus.isEmpty()) return BILLING_RESPONSE_RESULT_OK;

        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        // A missing list under an OK code is reported as IABHELPER_BAD_RESPONSE, so success always
        // means the details were read.
        if (!details.containsKey("DETAILS_LIST")) {
            int response = getResponseCode(details);
            return response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response;
        }
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            SkuDetails skuDetails = new SkuDetails(json);
            inv.mSkuMap.put(skuDetails.mSku, skuDetails);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                int response;
                try {
                    response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, "Consume " + purchase.getSku());
                mHandler.post(new Runnable() {
                    public void run() {
                        flagEndAsync();
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts Google Play's purchase screen for sku. Its result comes back to the activity's
     * onActivityResult with requestCode, which hands it to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        // The flag set here stays set while Play's screen is open; only handleActivityResult or
        // the failure path below clears it.
        flagStartAsync("launchPurchaseFlow");
        int response;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Saved before the screen starts, so handleActivityResult can recognise the
                // answer.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        } catch (IntentSender.SendIntentException e) {
            response = IABHELPER_SEND_INTENT_FAILED;
        }
        // Each failure, whether a non-OK code from getBuyIntent or either exception, ends the
        // operation and reports synchronously with a null purchase.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
    }

    /** Returns true when the result belongs to the purchase flow, whose listener it then calls. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for another request code, or one arriving when no purchase is pending, leaves
        // all state unchanged.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so a repeated result for the same flow is ignored and the
        // listener may start another operation.
        mPurchaseListener = null;
        flagEndAsync();

        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        // Example: the user backs out, giving RESULT_CANCELED and no code, so 0 becomes
        // IABHELPER_USER_CANCELLED; a non-OK code from the service is kept.
        if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            response = IABHELPER_USER_CANCELLED;
        }
        Purchase purchase = null;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            try {
                // Purchase data that cannot be read, caught as either exception, turns the result
                // into IABHELPER_BAD_RESPONSE with a null purchase.
                purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
            } catch (JSONException | NullPointerException e) {
                response = IABHELPER_BAD_RESPONSE;
            }
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase result"), purchase);
        return true;
    }

    /** Unbinds from the service now, or once the running operation ends. */
    public void disposeWhenFinished() {
        // A running operation defers disposal to its flagEndAsync; a purchase flow counts too, so
        // disposal then waits for handleActivityResult or the failure path.
        if (mAsyncOperation != null) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    private static int getResponseCode(Bundle b) {
        // The service may answer with an Integer or a Long; a missing code means OK.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = null;
        // Disposal happens inside the lock, before the finishing listener is called.
        if (mDisposeAfterAsync) {
            dispose();
        }
    }
}
