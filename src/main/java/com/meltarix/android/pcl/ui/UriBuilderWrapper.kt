/*
 * Open, so PCLActionDelegate can be given a subclass that parses differently.
 */
package com.meltarix.android.pcl.ui

import android.net.Uri

/**
 * Parses action strings into URIs.
 */
open class UriBuilderWrapper {
    open fun parse(uriString: String): Uri = Uri.parse(uriString)
}
