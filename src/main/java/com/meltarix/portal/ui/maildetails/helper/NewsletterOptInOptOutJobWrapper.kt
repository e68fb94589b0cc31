/*
 * Passes the account id unchanged to NewsletterOptInOptOutJob.scheduleNow and returns its result,
 * turning the static call into an instance method.
 */
package com.meltarix.portal.ui.maildetails.helper

import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob

/** Schedules sending the account's newsletter opt-in permission to the server. */
class NewsletterOptInOptOutJobWrapper {
    fun scheduleNewsletterOptInOptOutJob(accountId: Long) = NewsletterOptInOptOutJob.scheduleNow(accountId)
}
