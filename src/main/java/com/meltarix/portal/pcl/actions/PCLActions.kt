/*
 * Builds, once per instance, the table that maps each action host to its handler. Each handler
 * reads what it needs from the clicked uri and routes the result through the executor callback
 * rather than starting activities itself. The map keys are upper case, so a lookup with any other
 * case finds nothing.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.preferences.AccountSettingsActivity
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity

/** The action hosts PCL buttons may name (upper case) and what each does. */
class PCLActions(private val context: Context) {

    val actionsMap: Map<String, OnPclAction> = mapOf(
        "LOGIN" to LoginPclAction(context),
        "OPEN_SETTINGS" to activityAction { Intent(context, GeneralSettingsActivity::class.java) },
        "OPEN_ACCOUNT_SETTINGS" to object : OnPclAction {
            override fun execute(uri: android.net.Uri, pclId: String?, actionRequirePclId: Boolean,
                                 pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback) {
                val intent = Intent(context, AccountSettingsActivity::class.java)
                // An absent uuid parameter puts a null ACCOUNT_UUID extra.
                intent.putExtra("ACCOUNT_UUID", uri.getQueryParameter(MailPCLActionExecutor.QUERY_PARAM_UUID))
                pclActionExecutorCallback.startActivityIntent(intent)
            }
        },
        "POST_AVISE" to object : OnPclAction {
            override fun execute(uri: android.net.Uri, pclId: String?, actionRequirePclId: Boolean,
                                 pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback) {
                // A missing payload is passed as an empty string, never null.
                pclActionExecutorCallback.startPostAviseActivity(uri.getQueryParameter("payload") ?: "")
            }
        },
        "MAIL_UPSELLING" to object : OnPclAction {
            // Each of the three parameters may be null when it is absent from the uri.
            override fun execute(uri: android.net.Uri, pclId: String?, actionRequirePclId: Boolean,
                                 pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback) {
                // HostActivity takes the jump address first, then the product and the pin as the jump's campaign
                pclActionExecutorCallback.doOttJumpForPCLMailUpselling(
                    uri.getQueryParameter("ottUrl"), uri.getQueryParameter("productId"), uri.getQueryParameter("pin"))
            }
        }
    )

    /**
     * Wraps an intent factory as an OnPclAction that ignores the uri and PCL id and only starts
     * the built intent.
     */
    private fun activityAction(intent: () -> Intent) = object : OnPclAction {
        override fun execute(uri: android.net.Uri, pclId: String?, actionRequirePclId: Boolean,
                             pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback) {
            pclActionExecutorCallback.startActivityIntent(intent())
        }
    }
}
