package com.meltarix.portal.android.database.dao

/**
 * Thrown when the provider refuses an insert (it returned no uri).
 */
class InsertFailedException(message: String) : Exception(message)
