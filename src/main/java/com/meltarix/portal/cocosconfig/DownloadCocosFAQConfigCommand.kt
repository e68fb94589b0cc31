/*
 * Blocks on CocosDownload for the FAQ document and passes it to FAQConfigHandler. Timeouts and
 * request errors leave doCommand as a CommandException before the handler is called.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler

/** Downloads the FAQ list from cocos and stores it. */
class DownloadCocosFAQConfigCommand(
    private val faqConfigHandler: FAQConfigHandler,
    private val requestExecutor: CocosRequestExecutor<FAQConfigDocument>
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        // The download has to finish before the handler runs, so the handler always receives a
        // complete document.
        faqConfigHandler.handleConfig(CocosDownload.download(requestExecutor))
    }
}
