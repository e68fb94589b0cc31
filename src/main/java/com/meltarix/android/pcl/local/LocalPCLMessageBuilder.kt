package com.meltarix.android.pcl.local

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.meltarix.android.pcl.model.PCLMessage

import java.util.concurrent.TimeUnit

/**
 * Only the Resources are kept from the context; they are used for string lookups and for naming
 * drawables.
 */
class LocalPCLMessageBuilder(context: Context, private val localPclIdProvider: LocalPclIdProvider) {

    private val resources: Resources = context.resources

    private var titleString: String = ""
    private var messageString: String = ""
    private var firstActionString: String = ""
    private var firstAction: String = ""
    private var secondActionString: String = ""
    private var secondAction: String = ""
    private var isFirstActionHighlight: Boolean = false
    private var isSecondActionHighlight: Boolean = false
    private var iconDrawable: String? = null
    private var imageDrawable: String? = null
    private var showNewBadge: Boolean = false
    private var isImportant: Boolean = false
    private var campaign: String = ""
    private var displayFilterProvider: LocalPclDisplayFilterProvider? = null
    /**
     * Used as the message type unless setPclType replaces it; the other fields default to empty
     * strings, false or null.
     */
    private var pclType: Int = 3

    fun setTitle(titleString: String): LocalPCLMessageBuilder {
        this.titleString = titleString
        return this
    }

    /**
     * The resource is resolved immediately, so the stored text is in the locale active now; an
     * unknown ID makes getString throw Resources.NotFoundException.
     */
    fun setTitle(@StringRes titleStringRes: Int): LocalPCLMessageBuilder {
        val title = resources.getString(titleStringRes)
        setTitle(title)
        return this
    }

    fun setMessage(messageString: String): LocalPCLMessageBuilder {
        this.messageString = messageString
        return this
    }

    fun setMessage(@StringRes messageStringRes: Int): LocalPCLMessageBuilder {
        val message = resources.getString(messageStringRes)
        setMessage(message)
        return this
    }

    fun setFirstActionString(firstActionString: String): LocalPCLMessageBuilder {
        this.firstActionString = firstActionString
        return this
    }

    fun setFirstActionString(@StringRes firstActionStringRes: Int): LocalPCLMessageBuilder {
        val firstActionString = resources.getString(firstActionStringRes)
        setFirstActionString(firstActionString)
        return this
    }

    fun setSecondActionString(secondActionString: String): LocalPCLMessageBuilder {
        this.secondActionString = secondActionString
        return this
    }

    fun setSecondActionString(@StringRes secondActionStringRes: Int): LocalPCLMessageBuilder {
        val secondActionString = resources.getString(secondActionStringRes)
        setSecondActionString(secondActionString)
        return this
    }

    fun setFirstAction(firstAction: String): LocalPCLMessageBuilder {
        this.firstAction = firstAction
        return this
    }

    fun setSecondAction(secondAction: String): LocalPCLMessageBuilder {
        this.secondAction = secondAction
        return this
    }

    fun setFirstActionHighlight(isFirstActionHighlight: Boolean): LocalPCLMessageBuilder {
        this.isFirstActionHighlight = isFirstActionHighlight
        return this
    }

    fun setPclType(pclType: Int): LocalPCLMessageBuilder {
        this.pclType = pclType
        return this
    }

    fun setIconDrawable(@DrawableRes iconDrawableRes: Int): LocalPCLMessageBuilder {
        iconDrawable = getImageUriForDrawable(iconDrawableRes)
        return this
    }

    fun setImageDrawable(@DrawableRes imageDrawableRes: Int): LocalPCLMessageBuilder {
        imageDrawable = getImageUriForDrawable(imageDrawableRes)
        return this
    }

    /**
     * The provider is only queried in build(), so its JSON reflects its state at build time, not
     * at the time it is set here.
     */
    fun setDisplayFilterProvider(displayFilterProvider: LocalPclDisplayFilterProvider): LocalPCLMessageBuilder {
        this.displayFilterProvider = displayFilterProvider
        return this
    }

    fun setImportant(isImportant: Boolean): LocalPCLMessageBuilder {
        this.isImportant = isImportant
        return this
    }

    fun setCampaign(campaign: String): LocalPCLMessageBuilder {
        this.campaign = campaign
        return this
    }

    private fun getImageUriForDrawable(@DrawableRes drawableRes: Int): String =
        "local-res://" + resources.getResourceEntryName(drawableRes)

    fun build(): PCLMessage {
        val pclMessage = PCLMessage()
        pclMessage.id = localPclIdProvider.getPclId()
        pclMessage.type = pclType

        pclMessage.headline = titleString
        pclMessage.text = messageString
        pclMessage.firstActionText = firstActionString
        pclMessage.firstAction = firstAction
        pclMessage.secondActionText = secondActionString
        pclMessage.secondAction = secondAction

        pclMessage.isFirstActionHighlight = isFirstActionHighlight
        pclMessage.isSecondActionHighlight = isSecondActionHighlight
        pclMessage.iconUrl = iconDrawable
        pclMessage.imageUrl = imageDrawable
        pclMessage.showNewBadge = showNewBadge
        pclMessage.isImportant = isImportant
        // Left null when no display filter provider was set.
        pclMessage.displayFilter = displayFilterProvider?.getDisplayFilterJson()

        // Both bounds are Unix seconds, not milliseconds; the end adds
        // TimeUnit.DAYS.toSeconds(28), which is 2,419,200, so a message built at second T is valid
        // until T + 2,419,200.
        pclMessage.validFrom = (System.currentTimeMillis() / 1000L)
        pclMessage.validUntil = (System.currentTimeMillis() / 1000L) + TimeUnit.DAYS.toSeconds(28)
        pclMessage.campaign = campaign
        pclMessage.setActive(true)

        return pclMessage
    }

}
