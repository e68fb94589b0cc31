package com.meltarix.portal.ui.login

import android.content.Intent

/**
 * Redirect activity whose target is the normal LoginActivity.
 *
 * @see LoginActivity
 */
class MfALoginRedirectActivity : MfARedirectActivity() {

    /**
     * Redirect results are always forwarded to LoginActivity.
     */
    override fun getTargetIntent(): Intent = Intent(this, LoginActivity::class.java)
}
