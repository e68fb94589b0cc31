package com.meltarix.portal.ui.contactview

/**
 * A pending flip of a row's contact badge: [shouldAnimate] whether to animate at the next bind, [isShowingRear]
 * whether the badge ends on its rear (the "selected" check mark).
 */
data class ContactBadgeAnimationDetails(val shouldAnimate: Boolean, val isShowingRear: Boolean)
