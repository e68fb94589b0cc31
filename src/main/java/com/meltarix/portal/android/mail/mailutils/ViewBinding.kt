/*
 * The JvmName makes Java see these functions as static methods of ViewBinding. The view lazies
 * look the view up on first read and cache that result, found or not. So they can be declared as
 * properties before the layout exists, as long as the first read comes after it.
 */
@file:JvmName("ViewBinding")

package com.meltarix.portal.android.mail.mailutils

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.IdRes

/** A lazy value for the UI thread only (no synchronisation). */
fun <T> lazyUnsync(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** The activity's view with the given id, looked up on first use and then set up by [init]. */
fun <T : View> Activity.lazyBindView(@IdRes id: Int, init: (T) -> Unit = {}): Lazy<T> =
        lazyUnsync { findViewById<T>(id).also(init) }

/** The activity's view with the given id, looked up on first use. */
@JvmName("lazyBindViewOf")
fun <T : View> lazyBindView(activity: Activity, @IdRes id: Int): Lazy<T> = activity.lazyBindView(id)

/** The child view with the given id, looked up on first use and then set up by [init]. */
fun <T : View> View.lazyBindView(@IdRes id: Int, init: T.() -> Unit = {}): Lazy<T> =
        lazyUnsync { findViewById<T>(id).apply(init) }

/** The resource id the theme gives the attribute (e.g. a themed drawable or string). */
fun Context.resolveAttributeRes(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs follows references to the final resource; if the theme lacks the attribute,
    // resourceId keeps its initial 0.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.resourceId
}
