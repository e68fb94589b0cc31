/*
 * Command that blocks on CocosDownload, hands the document to CocosConfigHandler and sends an
 * AppMon event. Only download failures are reported as failed; an exception thrown while handling
 * the document propagates without any event.
 */
package com.meltarix.portal.cocosconfig

import android.content.Context
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.appmon.AppMonEvents
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.cocosconfig.network.ConfigDocument

/** Downloads the app configuration from cocos and applies it; reports the outcome to AppMon. */
class DownloadCocosConfigCommand(
    private val context: Context,
    private val cocosConfigHandler: CocosConfigHandler,
    private val requestExecutor: CocosRequestExecutor<ConfigDocument>,
    private val mailAppMonProxy: MailAppMonProxy
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        val document = try {
            CocosDownload.download(requestExecutor)
        } catch (e: CommandException) {
            // Reports the failure, then rethrows, so the command still fails for its caller.
            mailAppMonProxy.sendEvent(AppMonEvents.CONFIG_DOWNLOAD_FAILED)
            throw e
        }
        cocosConfigHandler.handleConfig(document)
        // Sent only after handleConfig has returned normally.
        mailAppMonProxy.sendEvent(AppMonEvents.CONFIG_DOWNLOADED)
    }
}
