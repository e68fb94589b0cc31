/*
 * A ConstraintLayout that shows one message as a list row. Theme colors are read once at
 * construction. Each setPCLMessage call then wraps the message and those colors in a
 * PCLItemViewModel, and setData copies its ready-made texts, visibilities and colors onto the
 * inflated child views. Button clicks go through the view model, which tells the callback before
 * running the delegate's action; the default callback hides the row. Layout listeners on both
 * buttons cap their widths so that, together, they fit within the title's width plus the badge's
 * width.
 */
package com.meltarix.android.pcl.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltarix.android.pcl.R
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.textbadgedrawable.TriangleTextBadgeCreator

class PCLItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var pclMessage: PCLMessage? = null
    /**
     * Built once with the "new" string resource and reused for every bind that shows the badge.
     */
    private val textBadgeCreator: TriangleTextBadgeCreator =
        TriangleTextBadgeCreator(context, R.string.pcl_list_mark_new)
    private val imageDownloader: PCLItemImageDownloader = PCLItemImageDownloader()
    /**
     * getDimension returns pixels as a float and toInt truncates them; the result is the side
     * length, in pixels, of the badge bitmap.
     */
    private val itemNewMarkSize = context.resources.getDimension(R.dimen.pcl_item_list_mark_size).toInt()

    /**
     * NONE skips the lock that lazy uses by default. Each lookup runs once, on first access, and
     * the result is cached. In init, the first access comes after inflate has added the children.
     */
    private val pclItemMarkNewView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.pclItemMarkNewView)
    }

    private val pclItemDividerView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.divider)
    }

    private val pclItemContentTextView: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.pclItemTextTextView)
    }

    private val pclItemTitleTextView: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.pclItemTitleTextView)
    }

    private val pclItemImageView: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.pclItemImageView)
    }

    private val pclItemLeftButton: Button by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.pclItemLeftButton)
    }

    private val pclItemRightButton: Button by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.pclItemRightButton)
    }

    /**
     * All eight colors are fixed in init from the theme and reused unchanged by every later bind.
     */
    private val backgroundColor: Int
    private val newMarkBackgroundColor: Int
    private val newMarkBackgroundTextColor: Int
    private val separatorColor: Int
    private val buttonTextColor: Int
    private val buttonTextHighlightColor: Int
    private val importantTitleTextColor: Int
    private val titleTextColor: Int

    init {
        val defaultBackgroundColor = ContextCompat.getColor(context, R.color.pcl_list_item_background_color_default)
        val defaultNewMarkBackgroundColor = ContextCompat.getColor(context, R.color.pcl_list_item_new_mark_background_color_default)
        val defaultNewMarkBackgroundTextColor = ContextCompat.getColor(context, R.color.pcl_list_item_new_mark_text_color_default)

        // No AttributeSet is passed, so these values come only from the context theme, never from
        // XML attributes set on this view.
        val typedArray = context.theme.obtainStyledAttributes(R.styleable.pclListItem)
        backgroundColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_background_color, defaultBackgroundColor)
        newMarkBackgroundColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_new_mark_background_color, defaultNewMarkBackgroundColor)
        newMarkBackgroundTextColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_new_mark_text_color, defaultNewMarkBackgroundTextColor)
        // A fallback of 0 is fully transparent ARGB, and for the separator it also serves as the
        // "not configured" signal tested below.
        separatorColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_separator_color, 0)
        buttonTextColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_button_text_color, 0)
        buttonTextHighlightColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_button_text_highlight_color, 0)
        importantTitleTextColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_important_title_text_color, 0)
        titleTextColor = typedArray.getColor(R.styleable.pclListItem_pcl_item_title_text_color, 0)
        // Returns the TypedArray to its pool; it must not be read after this.
        typedArray.recycle()

        // Passing this as the root attaches the layout's children directly to this view, which the
        // lazy lookups below depend on.
        inflate(context, R.layout.pcl_item, this)

        setBackgroundColor(backgroundColor)

        // INVISIBLE rather than GONE keeps the divider's space in the layout while hiding it.
        if (separatorColor == 0) {
            pclItemDividerView.visibility = INVISIBLE
        } else {
            pclItemDividerView.setBackgroundColor(separatorColor)
        }

        // Runs after every layout pass of the button, when real widths are known. Setting new
        // layout params triggers another pass, but capped widths then satisfy the limit, so this
        // does not loop.
        pclItemLeftButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateButtonWidth()
        }

        pclItemRightButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateButtonWidth()
        }
    }

    /**
     * Uses measured widths, which are 0 before the first layout.
     */
    private fun getMaxButtonsWidth(): Int =
        pclItemTitleTextView.width + pclItemMarkNewView.width

    /**
     * A hidden button counts as 0 so it never takes part of the shared width.
     */
    private fun getButtonLeftWidth(): Int {
        return if (pclItemLeftButton.visibility == VISIBLE) {
            pclItemLeftButton.width
        } else {
            0
        }
    }

    private fun getButtonRightWidth(): Int {
        return if (pclItemRightButton.visibility == VISIBLE) {
            pclItemRightButton.width
        } else {
            0
        }
    }

    private fun updateButtonWidth() {
        // Example: with a max of 300, a left of 200 and a right of 180, the sum of 380 exceeds
        // 300, so each button over 150 is set to 150. With a left of 100 and a right of 250, only
        // the right button drops to 150, for a total of 250.
        if (getButtonLeftWidth() + getButtonRightWidth() > getMaxButtonsWidth()) {
            if (getButtonLeftWidth() > (getMaxButtonsWidth() / 2)) {
                val leftButtonParams = pclItemLeftButton.layoutParams
                leftButtonParams.width = getMaxButtonsWidth() / 2
                pclItemLeftButton.layoutParams = leftButtonParams
            }

            if (getButtonRightWidth() > (getMaxButtonsWidth() / 2)) {
                val rightButtonParams = pclItemRightButton.layoutParams
                rightButtonParams.width = getMaxButtonsWidth() / 2
                pclItemRightButton.layoutParams = rightButtonParams
            }
        }
    }

    /**
     * GONE removes the row from layout as well as hiding it.
     */
    fun hide() {
        visibility = GONE
    }

    /**
     * Set data inside this item view, according to the passed PCLMessage.
     *
     * @param actionDelegate is required for the button onClick functions
     * @param pclMessage consists all necessary data
     */
    fun setPCLMessage(actionDelegate: PCLActionDelegate, pclMessage: PCLMessage) {
        // Default callback: clicking either button hides this row before the delegate runs the
        // action.
        setPCLMessage(actionDelegate, pclMessage, object : PCLActionCallback {
            override fun onPCLClosed() {
                hide()
            }
        })
    }

    /**
     * Set data inside this item view, according to the passed PCLMessage.
     *
     * @param actionDelegate is required for the button onClick functions
     * @param pclMessage consists all necessary data
     * @param pclActionCallback is informed when one of the buttons has been clicked
     */
    fun setPCLMessage(
        actionDelegate: PCLActionDelegate,
        pclMessage: PCLMessage,
        pclActionCallback: PCLActionCallback?
    ) {
        // Undoes an earlier hide() so a row that was closed can be shown again.
        visibility = VISIBLE

        setData(
            PCLItemViewModel(
                actionDelegate,
                pclMessage,
                pclActionCallback,
                buttonTextColor,
                buttonTextHighlightColor,
                titleTextColor,
                importantTitleTextColor)
        )

        // The bitmap is redrawn on every bind that shows the badge. When the badge is off, the old
        // background stays, but setData has already set the view to GONE.
        if (pclMessage.isShowNewBadge) {
            val translucentBitmap = textBadgeCreator.createTriangleTextBadgeBitmap(
                itemNewMarkSize,
                newMarkBackgroundColor,
                newMarkBackgroundTextColor
            )
            pclItemMarkNewView.background = BitmapDrawable(context.resources, translucentBitmap)
        }
        if (this.pclMessage != pclMessage) {
            this.pclMessage = pclMessage
        }
    }

    /**
     * Every child is reassigned on each call, so nothing from the previous message remains.
     */
    private fun setData(viewModel: PCLItemViewModel) {
        pclItemMarkNewView.visibility = viewModel.newBadgeVisibility

        imageDownloader.downloadImageUrl(pclItemImageView, viewModel.imageUrl)

        pclItemTitleTextView.text = viewModel.titleText

        pclItemContentTextView.visibility = viewModel.contentTextVisibility
        pclItemContentTextView.text = viewModel.contentText

        pclItemTitleTextView.setTextColor(viewModel.titleTextColor)

        // Each bind replaces the listeners, and these lambdas capture the new view model, so
        // clicks always act on the latest message.
        pclItemLeftButton.setOnClickListener { viewModel.onLeftButtonClicked() }
        pclItemLeftButton.text = viewModel.leftButtonText
        pclItemLeftButton.setTextColor(viewModel.leftButtonTextColor)
        pclItemLeftButton.visibility = viewModel.leftButtonVisibility

        pclItemRightButton.setOnClickListener { viewModel.onRightButtonClicked() }
        pclItemRightButton.text = viewModel.rightButtonText
        pclItemRightButton.setTextColor(viewModel.rightButtonTextColor)
        pclItemRightButton.visibility = viewModel.rightButtonVisibility
    }
}
