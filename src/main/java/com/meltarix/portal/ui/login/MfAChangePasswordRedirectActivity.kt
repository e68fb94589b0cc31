/*
 * Passes the browser's multi-factor login redirect on to the change-password screen, with the
 * redirect URI as its data.
 */
package com.meltarix.portal.ui.login

import android.content.Intent

/**
 * Redirect activity whose target is the ChangePasswordActivity.
 *
 * @see ChangePasswordActivity
 */
class MfAChangePasswordRedirectActivity : MfARedirectActivity() {

    override fun getTargetIntent(): Intent = Intent(this, ChangePasswordActivity::class.java)
}
