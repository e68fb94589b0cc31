/*
 * Jackson-bound search response carrying the hitCount and results JSON fields through its
 * constructor parameters.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

class ResponsePagedSearch(
    @param:JsonProperty("hitCount")
    val hitCount: Int,

    @param:JsonProperty("results")
    val results: List<ResponseInfo>)
