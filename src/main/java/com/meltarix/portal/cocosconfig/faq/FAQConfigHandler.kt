/*
 * The config block stores the document first and only then runs its post-config hook, so a failure
 * while storing also skips the hook.
 */
package com.meltarix.portal.cocosconfig.faq

import com.meltarix.portal.cocosconfig.ConfigBlock

/** Stores a downloaded FAQ document through its config block. */
class FAQConfigHandler(private val configBlock: ConfigBlock<FAQConfigDocument>) {

    fun handleConfig(document: FAQConfigDocument) {
        configBlock.persistConfiguration(document)
        configBlock.postConfigHook()
    }
}
