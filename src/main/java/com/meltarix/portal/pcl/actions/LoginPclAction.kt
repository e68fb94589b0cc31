/*
 * Starts LoginActivity from a PCL action URI. PclIntentHelper turns the URI and PCL id into an
 * intent state. Its flags, action, tab setting, campaign, PCL id and listed query parameters are
 * copied into the intent. The intent is then handed to the executor callback, which starts it.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.login.LoginActivity

/**
 * Pcl action used to start [LoginActivity].
 */
class LoginPclAction(val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    ) {
        val intent = Intent(context, LoginActivity::class.java)
        val intentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)
        intent.putExtra("do.not.open.tab", intentState.doNotOpenTab)
        intent.addFlags(intentState.flag)
        intent.action = intentState.action
        // The campaign and PCL id extras are added only when they are non-null.
        if (intentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", intentState.campaign)
        }

        if (intentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", intentState.pclId)
        }

        // Each listed parameter is copied under its own name. If the parameter is missing from the
        // URI, its value is null.
        for (queryParamName in intentState.queryParamNames) {
            intent.putExtra(queryParamName, uri.getQueryParameter(queryParamName))
        }

        pclActionExecutorCallback.startActivityIntent(intent)
    }
}
