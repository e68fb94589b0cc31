/*
 * Acknowledges an in-app purchase whose token, campaign and SKU arrive as intent extras, then
 * plays a check-mark animation and leaves the screen. onCreate checks the extras and opens a
 * BillingClient connection, with this activity as the state listener. onBillingSetupFinished
 * records the ad-free product and the SKU in the injected inventory and sends the acknowledgement,
 * whose response arrives in onAcknowledgePurchaseResponse. That response swaps the loading views
 * for the result views and starts the animation, and two seconds after the animation ends the
 * activity goes back. onDestroy ends the connection and drops the client.
 */
package com.meltarix.portal.ui.checkmarkscreen

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.meltarix.android.androiddesign.ui.SystemUiDecorator
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper
import com.meltarix.portal.ui.utils.doOnAnimationEnd

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

class CheckMarkActivity : AppCompatActivity(), AcknowledgePurchaseResponseListener, BillingClientStateListener {

    companion object {

        /**
         * These keys are used only by getIntent and by the reads in onCreate and the billing
         * callbacks.
         */
        private const val EXTRA_PURCHASE_TOKEN = "extra:purchase_token"
        private const val EXTRA_PURCHASE_CAMPAIGN = "extra:purchase_campaign"
        private const val EXTRA_PURCHASE_SKU = "extra:purchase_sku"

        /**
         * Milliseconds to wait after the check-mark animation ends before closing the screen.
         */
        private const val POST_ANIMATION_DELAY = 2000L

        @JvmStatic
        fun getIntent(context: Context?, purchaseToken: String, campaign: String, sku: String): Intent {
            val intent = Intent(context, CheckMarkActivity::class.java)
            intent.putExtra(EXTRA_PURCHASE_TOKEN, purchaseToken)
            intent.putExtra(EXTRA_PURCHASE_CAMPAIGN, campaign)
            intent.putExtra(EXTRA_PURCHASE_SKU, sku)
            return intent
        }
    }

    @Inject
    lateinit var billingUserInventory: BillingUserInventory

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    /**
     * Each view is looked up on first use, so none may be read before setContentView in onCreate.
     */
    private val titleTextView by lazyUnsync { findViewById<TextView>(R.id.checkMarkTitleTextView) }
    private val subTitleTextView by lazyUnsync { findViewById<TextView>(R.id.checkMarkSubTitleTextView) }
    private val imageView by lazyUnsync { findViewById<ImageView>(R.id.checkMarkImageView) }
    private val loadingGroup by lazyUnsync { findViewById<View>(R.id.checkMarkLoadingGroup) }
    private val resultGroup by lazyUnsync { findViewById<View>(R.id.checkMarkResultGroup) }

    /**
     * Null before onCreate and after onDestroy, so the ?. calls do nothing once the connection has
     * ended.
     */
    private var billingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        SystemUiDecorator.prepareForFullScreen(window.decorView)
        setContentView(R.layout.activity_check_mark)

        // getIntent always supplies all three extras, but only the token and campaign are checked
        // here; the SKU is read with !! once billing setup finishes.
        if (!intent.hasExtra(EXTRA_PURCHASE_TOKEN) || !intent.hasExtra(EXTRA_PURCHASE_CAMPAIGN)) {
            throw IllegalArgumentException("Purchase Token and campaign required")
        }

        // Purchase updates are not handled on this screen
        billingClient = BillingClient.newBuilder(applicationContext)
                .enablePendingPurchases()
                .setListener { _, _ -> }
                .build()
                .apply {
                    // The activity itself receives the setup and disconnect callbacks, so the
                    // acknowledgement is sent only after the connection reports setup finished.
                    startConnection(this@CheckMarkActivity)
                }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The product and SKU are stored before the acknowledgement is sent, so the inventory
        // holds them whatever the acknowledgement returns.
        billingUserInventory.addProduct(BillingProduct.ADFREE)
        billingUserInventory.purchasedSku = intent.getStringExtra(EXTRA_PURCHASE_SKU)!!
        acknowledgePurchase(intent.getStringExtra(EXTRA_PURCHASE_TOKEN)!!)
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        // Shows the loading group until onAcknowledgePurchaseResponse hides it.
        setLoading(true)
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams, this)
    }

    override fun onBillingServiceDisconnected() {

    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

        Timber.d("Purchase acknowledgement result: %s - %s",
                billingResult.responseCode,
                billingResult.debugMessage)

        // Only an OK response tracks the campaign and marks the acknowledgement done in the
        // inventory, while the views switch to the success state for every response code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            iapTrackerHelper.trackApiAcknowledged(intent.getStringExtra(EXTRA_PURCHASE_CAMPAIGN)!!)
            billingUserInventory.setAcknowledgementDone()
        }

        setLoading(false)
        showSuccess()
    }

    private fun setLoading(show: Boolean) {
        if (show) {
            loadingGroup.visibility = View.VISIBLE
            resultGroup.visibility = View.GONE
        } else {
            loadingGroup.visibility = View.GONE
            resultGroup.visibility = View.VISIBLE
        }
    }

    private fun showSuccess() {
        titleTextView.setText(R.string.check_mark_success_title)
        subTitleTextView.setText(R.string.check_mark_success_sub_title)
        // Handler() binds to the calling thread's Looper, here the main thread, so both the
        // animation start and the delayed back press run there.
        val handler = Handler()
        imageView.setImageResource(R.drawable.animated_check_mark_success)
        val drawable = imageView.drawable as AnimatedVectorDrawable

        // When the animation finishes, onBackPressed runs after POST_ANIMATION_DELAY, which is
        // 2000 ms, and closes the activity.
        drawable.doOnAnimationEnd {
            handler.postDelayed({onBackPressed()}, POST_ANIMATION_DELAY)
        }
        // Posting the start defers it until the current callback has returned, after the text and
        // image have been set.
        handler.post {drawable.start()}
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Disable fold back animation
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ending the connection here pairs with startConnection in onCreate, and setting the field
        // to null turns any later billingClient?. call into a no-op.
        billingClient?.endConnection()
        billingClient = null
    }
}
