/*
 * Holds two models. One is the push-side model, which Jackson fills from the payload while
 * ignoring extra fields. The other is the notification-side model of which share of which account
 * changed. action stays a raw string, and count and resources fall back to defaults when absent.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The actions a writable-share push tells of; value is the push payload's "action". */
enum class WritableShareAction(val value: String) {
    /**
     * The enum name and the wire value differ: UPLOAD stands for the text CREATE in the payload.
     */
    UPLOAD("CREATE")
}

/**
 * The "data" of a WRITABLE_SHARE push: files were changed below the share root resourceId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WritableShareChangedData(
    @JsonProperty("resourceId") val resourceId: String,
    @JsonProperty("action") val action: String?,
    @JsonProperty("count") val count: Int = 0,
    @JsonProperty("resources") val resources: List<WritableShareChangedChild> = emptyList()
) {
    /**
     * Jackson form of a changed file. It has the same fields as the top-level
     * WritableShareChangedChild but is a separate type, so one has to be converted into the other.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class WritableShareChangedChild(
        @JsonProperty("resourceId") val resourceId: String,
        @JsonProperty("parentResourceId") val parentResourceId: String?
    )
}

/** A changed file of a share, as the notification keeps it. */
data class WritableShareChangedChild(val resourceId: String, val parentResourceId: String?)

/** What a share notification shows: which share of which account got how many files. */
data class WritableShareChangeInfo(
    val accountId: String,
    val resourceId: String,
    val resourceName: String,
    val children: List<WritableShareChangedChild>
) {
    /**
     * Counts the kept children, not the push's count field; three children give 3.
     */
    fun changedFilesCount(): Int = children.size
}
