package com.meltarix.portal.android.mail.tracking

import javax.inject.Scope

/** One instance per TrackingInjectionComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TrackingScope
