/*
 * Lets message views reach the executor through their screen instead of holding one themselves.
 */
package com.meltarix.android.pcl.ui

/**
 * A screen that shows messages and gives the executor for their actions.
 */
interface PCLActionExecutorProvider {
    fun getPCLActionExecutor(): PCLActionExecutor
}
