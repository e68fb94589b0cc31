/*
 * Hands a PCL message to a PCLItemView together with a new PCLActionDelegate, which joins the
 * injected PCLProvider with the screen's PCLActionExecutor. Dagger must set the injected fields
 * before displayPcl is called, or reading the lateinit fields throws.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import androidx.fragment.app.FragmentManager
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.android.pcl.ui.PCLActionDelegate
import com.meltarix.android.pcl.ui.PCLActionExecutor
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.android.pcl.ui.UriBuilderWrapper
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import javax.inject.Inject

/**
 * Puts a PCL into the item view of a cloud screen. A display is only counted when the screen really came back to the
 * user, not when it was rebuilt by a rotation.
 */
class PclDisplayer {

    @Inject
    lateinit var hostApi: HostApi

    @Inject
    lateinit var pclProvider: PCLProvider

    fun displayPcl(
        pclMessage: PCLMessage,
        pclActionExecutor: PCLActionExecutor,
        fragmentManager: FragmentManager,
        pclItemView: PCLItemView,
        isResumedWithoutOrientationChange: Boolean
    ) {
        // A fresh delegate is made on each call, so every display binds the executor the screen
        // passes now.
        val actionDelegate = PCLActionDelegate(pclProvider, pclActionExecutor, UriBuilderWrapper())
        pclItemView.setPCLMessage(actionDelegate, pclMessage)
        // setShown runs only after the message is on the view. Skipping it after a rotation keeps
        // one user visit from being counted twice.
        if (isResumedWithoutOrientationChange) {
            actionDelegate.setShown(pclMessage)
        }
    }
}
