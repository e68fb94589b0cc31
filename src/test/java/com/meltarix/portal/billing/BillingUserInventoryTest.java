/*
 * Checks the ad-free purchase record kept by BillingUserInventory. A fresh instance owns nothing,
 * reports that it needs an update and returns an empty SKU. Values written through one instance
 * are read back by a new instance on the same application context, and removing all products is
 * likewise seen by instances made later. A separate test checks how BillingProduct matches store
 * SKUs.
 */
package com.meltarix.portal.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store inventory as BaseActivity and CheckMarkActivity use it: without a purchase the user owns
 * nothing (unpaid), a purchase adds the ad-free product, a lapsed subscription removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingUserInventoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInventoryIsUnpaidAndAsksTheStore() {
        // Built through the generated factory with a provider lambda, the same path that injection
        // uses. With nothing stored, the SKU is expected to be the empty string, not null.
        BillingUserInventory inventory = BillingUserInventory_Factory.create(() -> context).get();

        assertFalse(inventory.hasProduct(BillingProduct.ADFREE));
        assertTrue(inventory.needsUpdate());
        assertEquals("", inventory.getPurchasedSku());
    }

    @Test
    public void purchaseIsKeptAcrossInstancesUntilTheSubscriptionLapses() {
        BillingUserInventory inventory = new BillingUserInventory(context);
        inventory.addProduct(BillingProduct.ADFREE);
        inventory.setPurchasedSku("adfree_yearly");
        inventory.setUpdatedNow();

        // A second instance on the same context must still see the purchase, so the values are
        // persisted rather than held in fields. The earlier setUpdatedNow is what makes
        // needsUpdate false here.
        BillingUserInventory later = new BillingUserInventory(context);
        assertTrue(later.hasProduct(BillingProduct.ADFREE));
        assertEquals("adfree_yearly", later.getPurchasedSku());
        assertFalse(later.needsUpdate());

        later.removeAllProducts();
        assertFalse(new BillingUserInventory(context).hasProduct(BillingProduct.ADFREE));
    }

    @Test
    public void onlyAdFreeSkusMatchTheProduct() {
        // Matching ignores case here, since "AdFree_Monthly" matches. A null SKU must return false
        // rather than throw.
        assertTrue(BillingProduct.ADFREE.matches("AdFree_Monthly"));
        assertFalse(BillingProduct.ADFREE.matches("premium_storage"));
        assertFalse(BillingProduct.ADFREE.matches(null));
    }
}
