/*
 * Shows the stored onboarding wizard configuration reference name in an editable field, and saving
 * stores the edited value and closes the screen. The wrapper is injected in onCreate before the
 * text field reads from it. A blank entry is stored as null, so clearing the field leaves nothing
 * stored, and the field shows as empty on the next open.
 */
package com.meltarix.portal.debug

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper

/** Debug screen to see and set the reference name of the onboarding wizard configuration. */
class DebugSmartInboxWizardConfigActivity : AppCompatActivity() {

    /**
     * Reading this lateinit property before the inject call in onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        val referenceName = EditText(this).apply {
            hint = "referenceName"
            setText(onboardingWizardConfigSharedPrefWrapper.configReferenceName ?: "")
        }
        val save = Button(this).apply {
            text = "Save"
            setOnClickListener {
                // ifBlank turns "" or "   " into null, while any other text is stored exactly as
                // typed, so " abc " keeps its spaces.
                onboardingWizardConfigSharedPrefWrapper.configReferenceName = referenceName.text.toString().ifBlank { null }
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(referenceName)
            addView(save)
        })
    }
}
