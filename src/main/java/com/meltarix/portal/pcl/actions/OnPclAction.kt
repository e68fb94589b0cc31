/*
 * Contract for each PCL action host: execute receives the clicked uri, the PCL id, whether the
 * action needs that id, and a callback for starting screens.
 */
package com.meltarix.portal.pcl.actions

import android.net.Uri
import com.meltarix.portal.pcl.MailPCLActionExecutor

/** What an action host of a PCL button (e.g. action://LOGIN) does. */
interface OnPclAction {
    fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    )
}
