package com.meltarix.portal.android.mail.trusteddialog

interface TrustedDialogModuleAdapter {

    /** Sent to Cocos as the general property "bucket" */
    val cocosBucket: Float

    /**
     * Device class, sent to Cocos as the device type */
    val deviceClass : String

    /**
     * Endpoint the Cocos request is sent to.
     */
    val endpointUrl: String

    /**
     * Cocos bundle id requested for the trusted dialog config */
    val trustedDialogCocosBundleId: String

}
