/*
 * Shows an account's orders in a plain list built in code. The account id comes from the intent.
 * The view model supplied by the injected factory publishes a loading flag and the order list, and
 * the activity keeps that list alongside the adapter's rows so that a tapped row maps back to its
 * order. A tap calls hideOrder or showOrderAgain depending on the order's current visibility.
 */
package com.meltarix.portal.trackandtrace.ui.orders

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.pcl.MailPclMessageProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.trackandtrace.OrderRepresentation
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrdersViewModel
import com.meltarix.portal.tracking.MailTrackerSections
import javax.inject.Inject

/** "My orders": the account's orders with shop, date and parcels; a tap hides an order or shows it again. */
class MyOrdersActivity : AppCompatActivity() {

    @Inject lateinit var tracker: Tracker
    @Inject lateinit var myOrdersViewModelFactory: MyOrderViewModelFactory
    @Inject lateinit var rxCommandExecutor: RxCommandExecutor
    @Inject lateinit var mailPclMessageProvider: MailPclMessageProvider
    @Inject lateinit var smartInboxViewCounter: SmartInboxViewCounter
    @Inject lateinit var featureManager: FeatureManager

    private lateinit var viewModel: MyOrdersViewModel
    private var orders: List<OrderRepresentation> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the injected factory is used to obtain the view model.
        ComponentProvider.getApplicationComponent().inject(this)
        // Becomes -1 when the intent carries no account id.
        val accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1L)

        val progress = ProgressBar(this)
        val empty = TextView(this).apply { text = "—" }
        // ListView shows this text view instead of the list while the adapter is empty.
        val list = ListView(this).apply { emptyView = empty }
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(progress)
            addView(empty)
            addView(list)
        })

        // The provider keeps the view model across recreation of the activity, so a rotation
        // reuses the same instance.
        viewModel = ViewModelProvider(this, myOrdersViewModelFactory)[MyOrdersViewModel::class.java]
        viewModel.loadingLiveData.observe(this) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.ordersLiveData.observe(this) { newOrders ->
            orders = newOrders
            adapter.clear()
            adapter.addAll(newOrders.map { describe(it) })
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val order = orders[position]
            // Visible orders get hidden and hidden ones get shown again; the choice reads the
            // order as it was when the list was last delivered.
            if (order.isVisible) viewModel.hideOrder(order) else viewModel.showOrderAgain(order)
        }
        // Runs on every creation, so a recreated activity also starts a new load and
        // synchronisation.
        viewModel.loadOrders(accountId)
        // Counting and tracking happen only on a first creation, not when the activity is restored
        // from saved state.
        if (savedInstanceState == null) {
            smartInboxViewCounter.increment(VIEW_TYPE)
            tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_MY_ORDERS_VIEW)
        }
    }

    private fun describe(order: OrderRepresentation): String {
        // Empty parts are dropped before joining. For example, shop "Shop", an empty date and two
        // shipments give "Shop (2)", and a hidden order with the same values gives "Shop (2) –
        // hidden".
        val base = listOf(order.shopName, order.orderDate).filter { it.isNotEmpty() }.joinToString(" · ")
        val parcels = order.shipments.size
        return "$base ($parcels)" + if (order.isVisible) "" else " – hidden"
    }

    companion object {
        const val EXTRA_ACCOUNT_ID = "accountId"
        private const val VIEW_TYPE = "my_orders"
    }
}
