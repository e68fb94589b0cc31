package com.meltarix.portal.android.mail.knownreceivers

/**
 * Host app hooks of the known receivers module; it needs none so far, the host passes an empty implementation.
 */
interface KnownReceiversModuleAdapter
