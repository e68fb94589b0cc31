/*
 * Shows a mail's attachments as swipeable pages, one preview fragment each, with the toolbar
 * showing the current attachment's name and size. onCreate reads the account, mail and selection
 * from the intent, lets saved state override the selection, sets up the pager and toolbar, then
 * loads through the view model. The observer replaces attachments, which backs the pager adapter,
 * and jumps to the selection. Page changes update the title, the remembered selection and swipe
 * tracking.
 */
package com.meltarix.portal.ui.attachment.preview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.attachment.Attachment
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory

import de.web.mobile.android.mail.R

import javax.inject.Inject

import kotlin.math.max

import timber.log.Timber

class AttachmentGalleryActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    companion object {
        const val ACCOUNT_ID_KEY = "account_id"
        const val MAIL_ID_KEY = "mail_id"
        const val ATTACHMENT_ID_KEY = "selected_attachment_id"
        const val ATTACHMENT_CID_KEY = "selected_attachment_cid"
        const val ENCRYPTED_MAIL = "is_mail_encrypted"
        private const val CURRENT_ATTACHMENT_ID = "current_attachment_id"
    }
    /**
     * The view is looked up on first access and then cached, so the first read must come after
     * setContentView; the unsynchronized lazy fits use from the main thread only.
     */
    private val viewPager by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ViewPager>(R.id.attachment_preview_fragment_pager)
    }
    private val toolbar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Toolbar>(R.id.toolbar)
    }

    /**
     * Backing list for the pager adapter; the view model observer replaces it as a whole, and
     * pages index into it by position.
     */
    private var attachments: List<Attachment> = ArrayList()
    private var adapter = AttachmentGalleryViewPagerAdapter()
    private var previousPage: Int = -1
    private var isMailEncrypted = false
    private var selectedInlineImageCid = ""

    @Inject
    lateinit var viewModelFactory : AttachmentViewModelFactory

    @Inject
    lateinit var trackerHelper: Tracker

    private var accountId : Long = -333
    private var mailId : Long = -1
    private var selectedAttachmentId  : Long = 0

    lateinit var viewModel: AttachmentGalleryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_attachment_gallery)
        // Must run before initViewModel and the tracker call, because both use the injected
        // fields.
        ComponentProvider.getApplicationComponent().inject(this)

        // Missing extras leave the defaults above; a missing cid gives the empty string, which
        // makes initViewModel load all attachments.
        intent?.extras?.let {
            accountId = it.getLong(ACCOUNT_ID_KEY)
            mailId = it.getLong(MAIL_ID_KEY)
            selectedAttachmentId = it.getLong(ATTACHMENT_ID_KEY)
            isMailEncrypted = it.getBoolean(ENCRYPTED_MAIL)
            selectedInlineImageCid = it.getString(ATTACHMENT_CID_KEY, "")
        }

        // The restored selection wins over the intent extra, so a recreated activity reopens the
        // page last viewed.
        if (savedInstanceState != null) {
            selectedAttachmentId = savedInstanceState.getLong(CURRENT_ATTACHMENT_ID)
        }

        // let the content extend under the navigation bar with a stable layout
        val decorView = window.decorView
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        viewPager.addOnPageChangeListener(this)
        viewPager.adapter = adapter

        setupToolbar()
        initViewModel()

        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_PREVIEW_PI)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Sets the toolbar's top padding to the system bars' top inset, so the toolbar stays below
        // them while the content is laid out under the system UI.
        toolbar.doOnApplyWindowInsets { view, windowInsets, _ ->
            view.updatePadding(top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            windowInsets
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)
                .get(AttachmentGalleryViewModel::class.java)

        // An empty result means nothing could be loaded, so the user is told and the screen closes
        // instead of showing an empty pager.
        viewModel.attachmentsLiveData.observe(this, Observer { viewModelAttachments ->
            if (viewModelAttachments.isEmpty()) {
                Toast.makeText(this@AttachmentGalleryActivity, R.string.msgAttachmentsCouldNotBeLoaded,
                        Toast.LENGTH_SHORT).show()
                finish()
                return@Observer
            }

            attachments = viewModelAttachments
            adapter.notifyDataSetChanged()

            // For ids [10, 20, 30] and selection 20 the pager moves to page 1; an unknown id maps
            // to page 0.
            val selectedAttachmentPosition = getPositionForAttachmentId(selectedAttachmentId)
            if (selectedAttachmentPosition >= 0) {
                viewPager.currentItem = selectedAttachmentPosition
                setActionBarText(attachments[selectedAttachmentPosition])
            }
        })
        // The observer is registered first, then the mail id is set before loading; a non-empty
        // cid loads only that inline image, otherwise all of the mail's attachments load.
        viewModel.setMailId(mailId)
        if (selectedInlineImageCid.isEmpty()) {
            viewModel.loadAttachments()
        } else {
            viewModel.loadAttachment(selectedInlineImageCid)
        }
    }

    private fun setActionBarText(attachment: Attachment) {
        supportActionBar?.let {
            it.title = attachment.name
            it.subtitle = FileSizeFormatter.formatSize(attachment.size)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val selectedAttachment = attachments[position]
        Timber.d("onPageSelected: %s", selectedAttachment)
        setActionBarText(selectedAttachment)
        selectedAttachmentId = selectedAttachment.attachmentId
        trackSwipe(position)
    }

    /**
     * Compares against the previous page: moving from 1 to 2 records a next event, and from 2 to 0
     * a previous event. A repeated position also counts as previous, and the very first selection
     * only records the page.
     */
    private fun trackSwipe(position: Int) {
        if (previousPage >= 0) {
            if (previousPage < position) {
                trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_PREVIEW_EVENT_NEXT)
            } else {
                trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_PREVIEW_EVENT_PREVIOUS)
            }
        }

        previousPage = position
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(CURRENT_ATTACHMENT_ID, selectedAttachmentId)
        super.onSaveInstanceState(outState)
    }

    /**
     * indexOfFirst gives -1 when no attachment matches; the clamp returns 0 in that case, so the
     * result is never negative.
     */
    private fun getPositionForAttachmentId(attachmentId : Long): Int {
        val positionStartingWith0 = attachments.indexOfFirst {
            it.attachmentId == attachmentId
        }
        return max(positionStartingWith0, 0)
    }

    /**
     * Looks up the account through the view model on each call; brand codes 5 and 6 pick one
     * save-to-cloud label, code 1 another, and any other code or a missing account returns null.
     */
    fun getSaveToCloudStringResource(): String? {
        viewModel.getAccount(accountId)?.let {
            val isBrandGMX = when (it.getBrand()) {
                5 -> true
                6 -> true
                else -> false
            }
            val isBrandWEBDE = when (it.getBrand()) {
                1 -> true
                else -> false
            }
            return when {
                isBrandGMX -> getString(R.string.attachment_dialog_save_smartdrive_GMX)
                isBrandWEBDE -> getString(R.string.attachment_dialog_save_smartdrive_WEBDE)
                else -> null
            }
        }

        return null
    }

    /**
     * Builds each page's fragment on demand from the current attachments list and counts pages by
     * its size, so notifyDataSetChanged must follow every replacement of the list.
     */
    private inner class AttachmentGalleryViewPagerAdapter : FragmentStatePagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            val attachment = attachments[position]
            // Sets the activity's account id on the list's attachment object before handing it to
            // the fragment.
            attachment.accountId = accountId
            attachment.contentType
            return AttachmentPreviewFragment.newInstance(attachment, getSaveToCloudStringResource(),
                    isMailEncrypted)
        }

        override fun getCount(): Int {
            return attachments.size
        }
    }
}
