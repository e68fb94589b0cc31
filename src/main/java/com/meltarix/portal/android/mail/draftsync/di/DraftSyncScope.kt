package com.meltarix.portal.android.mail.draftsync.di

import javax.inject.Scope

/**
 * One instance per draft sync component (the module lives as long as the application).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DraftSyncScope
