/*
 * Parses a PCL action uri into an IntentState. The flags, action, campaign and forwarded parameter
 * names come straight from query parameters, and the PCL id is kept only when the action requires
 * it.
 */
package com.meltarix.portal.pcl.actions

import android.content.Intent
import android.net.Uri

/**
 * Reads the intent details a PCL action uri carries: "campaign", "action", "doNotOpenTab",
 * "newTask" and "params" (comma-separated names of query parameters to forward).
 */
object PclIntentHelper {

    data class IntentState(
        val doNotOpenTab: Boolean,
        val flag: Int,
        val action: String?,
        val campaign: String?,
        val pclId: String?,
        val queryParamNames: List<String>
    )

    @JvmStatic
    fun getIntentStateWithCampaignAndParams(uri: Uri, pclId: String?, actionRequiresPclId: Boolean): IntentState {
        /**
         * An explicit params list wins: params=a, b,,c gives [a, b, c], and params= gives an empty
         * list. Only when params is absent are all other non-reserved query names forwarded.
         */
        val params = uri.getQueryParameter("params")
            ?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: uri.queryParameterNames.filter { it !in RESERVED }
        /**
         * getBooleanQueryParameter treats false and 0 as false and any other present value as
         * true.
         */
        return IntentState(
            doNotOpenTab = uri.getBooleanQueryParameter("doNotOpenTab", false),
            flag = if (uri.getBooleanQueryParameter("newTask", false)) Intent.FLAG_ACTIVITY_NEW_TASK else Intent.FLAG_ACTIVITY_SINGLE_TOP,
            action = uri.getQueryParameter("action"),
            campaign = uri.getQueryParameter("campaign"),
            pclId = if (actionRequiresPclId) pclId else null,
            queryParamNames = params
        )
    }

    private val RESERVED = setOf("params", "doNotOpenTab", "newTask", "action", "campaign")
}
