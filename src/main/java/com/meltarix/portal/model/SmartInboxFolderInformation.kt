/*
 * Holds a smart inbox folder type code paired with a folder id.
 */
package com.meltarix.portal.model

class SmartInboxFolderInformation(val smartInboxFolderType: Int, val folderId: Int)
