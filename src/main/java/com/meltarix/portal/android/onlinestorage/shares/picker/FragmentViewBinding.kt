package com.meltarix.portal.android.onlinestorage.shares.picker

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/** The fragment's view with the given id, looked up on first use (after onCreateView). */
internal fun <T : View> Fragment.lazyBindView(@IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<T>(id) }
