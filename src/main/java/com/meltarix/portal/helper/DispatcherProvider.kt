/*
 * Both properties are getters that return the shared Dispatchers objects on each access; the class
 * itself holds no state.
 */
package com.meltarix.portal.helper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/** The coroutine dispatchers, given to classes so that tests can replace them. */
class DispatcherProvider @Inject constructor() {
    val main: CoroutineDispatcher get() = Dispatchers.Main
    val io: CoroutineDispatcher get() = Dispatchers.IO
}
