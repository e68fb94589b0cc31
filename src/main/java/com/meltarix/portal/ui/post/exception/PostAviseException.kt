package com.meltarix.portal.ui.post.exception

/** A Post Avise request the server did not answer successfully. */
class PostAviseException(message: String) : Exception(message)
