/*
 * Reads the provider name and URL from its arguments, gets its view model from the injected
 * factory and builds a single TextView. It reports each showing to the view model on resume.
 */
package com.meltarix.portal.smartinbox.energy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.injection.ComponentProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

/**
 * Smart view above an energy bill: the provider's name and, while enabled, a link to its page.
 */
class EnergySmartViewFragment : Fragment() {

    @Inject
    lateinit var energySmartViewFragmentViewModelFactory: EnergySmartViewFragmentViewModelFactory

    private lateinit var viewModel: EnergySmartViewFragmentViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreate reads the lateinit factory; without it that read throws
        // UninitializedPropertyAccessException.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model survives a configuration change instead
        // of being rebuilt.
        viewModel = ViewModelProvider(this, energySmartViewFragmentViewModelFactory)
            .get(EnergySmartViewFragmentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing provider argument shows as an empty name; a missing URL only means there is no
        // link.
        val provider = arguments?.getString(ARG_PROVIDER).orEmpty()
        val url = arguments?.getString(ARG_PROVIDER_URL)
        return TextView(requireContext()).apply {
            text = getString(R.string.smart_inbox_energy_provider, provider)
            // Without the feature or a URL, the text gets no click listener at all.
            if (viewModel.isProviderLinkShown() && !url.isNullOrEmpty()) {
                setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the fragment counts and tracks it again.
        viewModel.onShown()
    }

    companion object {
        private const val ARG_PROVIDER = "provider"
        private const val ARG_PROVIDER_URL = "provider_url"

        @JvmStatic
        fun newInstance(provider: String, providerUrl: String?) = EnergySmartViewFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PROVIDER, provider)
                putString(ARG_PROVIDER_URL, providerUrl)
            }
        }
    }
}
