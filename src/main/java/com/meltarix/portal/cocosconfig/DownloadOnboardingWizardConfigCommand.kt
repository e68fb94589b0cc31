/*
 * Same shape as the FAQ command: doCommand waits up to CocosDownload's timeout for the onboarding
 * wizard document and hands it to CocosOnboardingWizardConfigHandler. A timeout, a request error
 * or a missing document throws CommandException before the handler is called.
 */
package com.meltarix.portal.cocosconfig

import com.meltarix.portal.CocosOnboardingWizardConfigHandler
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

/** Downloads the smart inbox onboarding wizard's configuration from cocos and stores it. */
class DownloadOnboardingWizardConfigCommand(
    private val configHandler: CocosOnboardingWizardConfigHandler,
    private val requestExecutor: CocosRequestExecutor<OnboardingWizardConfigDocument>
) : CompletableCommand {

    @Throws(CommandException::class)
    override fun doCommand() {
        // The handler runs on the calling thread, right after the blocking download returns.
        configHandler.handleConfig(CocosDownload.download(requestExecutor))
    }
}
