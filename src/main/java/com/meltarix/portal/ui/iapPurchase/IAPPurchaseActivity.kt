/*
 * Builds the landing page in code, fills the price and the button from the view model's product
 * details, and starts the store's billing flow with those details on a tap. The store's reply
 * arrives through the purchase listener: each purchase of a successful reply goes to the view
 * model, whose setResult and close events the activity turns into the result intent and finish().
 * Campaign and close type come from the intent built by getIntent, and every step is tracked with
 * the campaign.
 */
package com.meltarix.portal.ui.iapPurchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.BaseActivity
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Landing page of the ad-free subscription: shows the offer from Google Play and starts the
 * store's purchase flow. A completed purchase goes back to the caller as the result ("iap_success",
 * "iap_purchase_token", "iap_campaign", "iap_sku"); a cancelled one may ask why (survey).
 */
class IAPPurchaseActivity : BaseActivity() {

    /**
     * Chosen by the caller; it only decides which event a back press tracks.
     */
    enum class CloseType { BACK, CLOSE }

    @Inject
    lateinit var viewModelFactory: IAPPurchaseViewModelFactory

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    private lateinit var viewModel: IAPPurchaseViewModel

    /**
     * Empty when the intent has no campaign; read once, on first use.
     */
    private val campaign: String by lazy { intent.getStringExtra(EXTRA_CAMPAIGN) ?: "" }

    override fun getScreenName(): String = "iap_landingpage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // The view model comes from the injected factory, so inject must run before this line.
        viewModel = ViewModelProvider(this, viewModelFactory).get(IAPPurchaseViewModel::class.java)

        val title = TextView(this).apply { setText(R.string.iap_landing_page_title) }
        val price = TextView(this)
        val buyButton = Button(this).apply {
            setText(R.string.iap_landing_page_buy)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(title)
            addView(price)
            addView(buyButton)
        })

        // Until details arrive, or while they are null, the price is blank and buying is disabled.
        viewModel.skuDetails.observe(this, Observer { details ->
            price.text = details?.price ?: ""
            buyButton.isEnabled = details != null
        })
        // Only an event whose content is not yet handled sets the result; closing the screen is
        // left to the close event.
        viewModel.setResult.observe(this, Observer { event ->
            event.getContentIfNotHandled()?.let { purchase ->
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra("iap_success", true)
                    .putExtra("iap_purchase_token", purchase.purchaseToken)
                    .putExtra("iap_campaign", campaign)
                    .putExtra("iap_sku", purchase.sku))
            }
        })
        viewModel.close.observe(this, Observer { event -> event.getContentIfNotHandled()?.let { finish() } })
        buyButton.setOnClickListener { startPurchase() }
        iapTrackerHelper.trackLandingPageView(campaign)
    }

    private fun startPurchase() {
        // A tap before details arrive does nothing and tracks nothing.
        val details = viewModel.skuDetails.value ?: return
        iapTrackerHelper.trackApiCalled(campaign)
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build())
    }

    override fun getPurchaseUpdateListener(): PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            iapTrackerHelper.trackApiResult(billingResult.responseCode, campaign)
            when {
                // A success without a purchase list falls through to the else branch, so only the
                // result code is tracked.
                billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->
                    purchases.forEach { viewModel.onPurchaseSuccessful(it) }
                // A user cancel shows the survey only when the view model enables it; errors get
                // nothing beyond tracking.
                billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED &&
                    viewModel.isCancellationSurveyEnabled() ->
                    CancellationSurveyDialog.createDialog(campaign).show(supportFragmentManager, CancellationSurveyDialog.TAG)
                else -> Unit
            }
        }

    override fun onBackPressed() {
        // A missing or unknown extra counts as BACK; BACK tracks a back event, CLOSE a cancel
        // event, and then the default back handling runs.
        val closeType = intent.getSerializableExtra(EXTRA_CLOSE_TYPE) as? CloseType ?: CloseType.BACK
        if (closeType == CloseType.BACK) {
            iapTrackerHelper.trackLandingPageBack(campaign)
        } else {
            iapTrackerHelper.trackLandingPageCancel(campaign)
        }
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_CAMPAIGN = "campaign"
        private const val EXTRA_VARIANT = "landing_page_variant"
        private const val EXTRA_CLOSE_TYPE = "close_type"

        /**
         * Builds the start intent; the variant goes in by its name and the close type as a
         * serializable enum, which onBackPressed reads back.
         */
        @JvmStatic
        fun getIntent(context: Context, campaign: String, variant: IapLandingPageVariant, closeType: CloseType): Intent =
            Intent(context, IAPPurchaseActivity::class.java)
                .putExtra(EXTRA_CAMPAIGN, campaign)
                .putExtra(EXTRA_VARIANT, variant.name)
                .putExtra(EXTRA_CLOSE_TYPE, closeType)
    }
}
