/*
 * Both kinds of launch go through handle. It checks for redirect data first and then for the two
 * extras. Every path finishes the activity, so it never stays on screen.
 */
package com.meltarix.portal.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Runs the browser part of a multi-factor login: started with "email" and "brand" it opens the authorization page
 * in a Custom Tab; started again by the browser's redirect (data = the redirect URI) it hands the redirect to
 * [getTargetIntent], whose screen finishes the login with the code.
 */
abstract class MfARedirectActivity : AppCompatActivity() {

    @Inject
    lateinit var authorizationCodeGrantHandler: AuthorizationCodeGrantHandler

    /** The screen that finishes the login with the redirect. */
    abstract fun getTargetIntent(): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before handle, because handle uses the injected handler on the first
        // launch.
        ComponentProvider.getApplicationComponent().inject(this)
        handle(intent)
    }

    /**
     * A redirect delivered to an instance that is already running takes the same path as a fresh
     * launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        val redirect: Uri? = intent.data
        if (redirect != null) {
            // With CLEAR_TOP and SINGLE_TOP, a target screen already in the task is brought
            // forward and receives the redirect through onNewIntent. No second copy is created.
            startActivity(getTargetIntent().setData(redirect)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
            return
        }
        val email = intent.getStringExtra("email")
        val brand = intent.getStringExtra("brand")
        // Without both extras there is nothing to authorize, so the activity just closes.
        if (email == null || brand == null) {
            finish()
            return
        }
        val authUri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(email, REDIRECT_URI, brand)
        CustomTabsIntent.Builder()
                .setToolbarColor(resources.getColor(R.color.customChromeTabActionBarColor))
                .build()
                .launchUrl(this, authUri)
        // Finishing right after the tab opens is intended. The browser's redirect later starts
        // this activity again with data set.
        finish()
    }

    companion object {
        /**
         * The redirect target passed to startAuthorizationCodeGrant. The data of the returning
         * intent is forwarded as it is.
         */
        const val REDIRECT_URI = "de.web.androidmail.redirect://authorization_code_grant"
    }
}
