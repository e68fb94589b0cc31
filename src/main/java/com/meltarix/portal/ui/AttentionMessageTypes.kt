package com.meltarix.portal.ui

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.modules.ModuleType
import java.util.concurrent.TimeUnit

/** Longest time an attention message badge may stay, whatever expiry the module asks for. */
private val MAX_ATTENTION_MESSAGE_LIFETIME_MS = TimeUnit.DAYS.toMillis(7)

/** The module whose tab shows messages of this type. */
fun AttentionMessage.Type.toModuleType(): ModuleType = ModuleType.fromAttentionMessageType(this)

/** Latest expiry (epoch ms) an attention message saved now may have. */
fun getMaxAttentionMessageExpirationTime(): Long = System.currentTimeMillis() + MAX_ATTENTION_MESSAGE_LIFETIME_MS
