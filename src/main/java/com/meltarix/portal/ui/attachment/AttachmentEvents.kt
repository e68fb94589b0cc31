package com.meltarix.portal.ui.attachment

/** An attachment finished downloading and can be opened or attached ([attachment] has its local URI). */
class AttachmentActionEvent(val attachment: Attachment)

/** Handling an attachment failed; [errorType] 2: the download failed. */
class AttachmentErrorEvent(val errorType: Int, val attachment: Attachment)
