package com.meltarix.portal.trackandtrace.views.status

import android.content.Context
import android.util.AttributeSet

/** The compact progress of a shipment card in a list. */
class SmallStatusIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseStatusIndicatorView(context, attrs, defStyleAttr)
