// Stand-in for Google Play's billing service (the Play Store app's "com.android.vending.billing.IInAppBillingService",
// which the served billing library 4.0.0 binds to; not on this machine), a plain stand-in written from the library's
// calls: billing is supported, the subscriptions it is made with have details (a fixed price), and nothing is bought:
// unpaid, unless the test's own call to purchase() sets a purchase. A run hands it to the binding as Play's service.
package com.meltarix.stubs.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzd;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The library's names of the service's calls are shortened; each method says which call it is. */
public final class PlayBillingService extends Binder implements zzd {

    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;

    private final Context context;
    private final List<String> subscriptions;
    /** Bought SKUs and whether each purchase was acknowledged. */
    private final Map<String, Boolean> purchases = new ConcurrentHashMap<>();

    public PlayBillingService(Context context, String... subscriptions) {
        this.context = context;
        this.subscriptions = Arrays.asList(subscriptions);
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** A test's own purchase of the subscription; nothing else buys anything. */
    public void purchase(String sku) {
        purchases.put(sku, false);
    }

    private static Bundle answer(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** isBillingSupported */
    @Override
    public int zzb(int apiVersion, String packageName, String type) {
        return OK;
    }

    /** isBillingSupportedExtraParams */
    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    /** getSkuDetails */
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            if ("subs".equals(type) && subscriptions.contains(sku)) {
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"title\":\"" + sku + "\",\"price\":\"1,99 €\","
                        + "\"price_amount_micros\":1990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1M\","
                        + "\"skuDetailsToken\":\"details-" + sku + "\"}");
            }
        }
        Bundle bundle = answer(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** getSkuDetailsExtraParams */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        return zzk(apiVersion, packageName, type, skus);
    }

    /** getPurchases */
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, Boolean> purchase : purchases.entrySet()) {
            if ("subs".equals(type)) {
                skus.add(purchase.getKey());
                data.add("{\"orderId\":\"GPA.0\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + purchase.getKey()
                        + "\",\"purchaseTime\":0,\"purchaseState\":0,\"purchaseToken\":\"token-" + purchase.getKey()
                        + "\",\"acknowledged\":" + purchase.getValue() + ",\"autoRenewing\":true}");
                signatures.add("");
            }
        }
        Bundle bundle = answer(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** getPurchasesExtraParams */
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return zzi(apiVersion, packageName, type, continuationToken);
    }

    /** getPurchaseHistory */
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return zzi(apiVersion, packageName, type, continuationToken);
    }

    /** getBuyIntent: the store's purchase screen for the SKU (here an intent for the Play Store app that nothing answers). */
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!subscriptions.contains(sku)) {
            return answer(ITEM_UNAVAILABLE);
        }
        Bundle bundle = answer(OK);
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE).putExtra("sku", sku);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** getBuyIntentExtraParams */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return zzf(apiVersion, packageName, sku, type, developerPayload);
    }

    /** acknowledgePurchase */
    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        String sku = purchaseToken.substring("token-".length());
        return answer(purchases.replace(sku, true) != null ? OK : ITEM_UNAVAILABLE);
    }

    /** consumePurchase: subscriptions are not consumed. */
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_UNAVAILABLE;
    }

    /** consumePurchaseExtraParams */
    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return answer(ITEM_UNAVAILABLE);
    }

    /** getBuyIntent for a price change: there are none. */
    @Override
    public Bundle zzm(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        return answer(ITEM_UNAVAILABLE);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}
