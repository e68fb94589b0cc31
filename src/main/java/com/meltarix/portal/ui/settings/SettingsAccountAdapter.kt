/*
 * Lists accounts by name in a RecyclerView, each row with a remove button, and reports taps to a
 * Listener. setAccounts replaces the whole list and redraws every row. Click handlers are attached
 * on each bind and read the item at that row's position only when tapped.
 */
package com.meltarix.portal.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class SettingsAccountAdapter(private val listener: Listener) : RecyclerView.Adapter<SettingsAccountAdapter.ViewHolder>() {

    /**
     * Owned copy, so later changes to the caller's list show only after the next setAccounts call.
     */
    private val accounts: ArrayList<Item> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_settings_account, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = accounts.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(accounts[position])

        // The position comes from this bind, but accounts is indexed when the tap happens, so the
        // listener gets whatever item sits at that index then.
        holder.accountNameTextView.setOnClickListener {
            listener.onAccountClicked(accounts[position].uuid)
        }
        holder.accountRemoveButton.setOnClickListener {
            val item = accounts[position]
            listener.onAccountRemoveClicked(item.id, item.uuid, item.name)
        }
    }

    /**
     * Clears before copying, so an empty list empties the view; notifyDataSetChanged rebinds all
     * rows.
     */
    fun setAccounts(accounts: List<Item>) {
        this.accounts.clear()
        this.accounts.addAll(accounts)

        notifyDataSetChanged()
    }

    data class Item(val id: Long, val uuid: String, val name: String)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val accountNameTextView: TextView = itemView.findViewById(R.id.settings_account_name)
        val accountRemoveButton: ImageButton = itemView.findViewById(R.id.settings_account_remove_button)

        /**
         * Sets only the name text; click listeners are attached in onBindViewHolder.
         */
        fun bind(item: Item) {
            itemView
                .findViewById<TextView>(R.id.settings_account_name)
                .text = item.name
        }
    }

    interface Listener {
        fun onAccountClicked(accountUuid: String)
        fun onAccountRemoveClicked(accountId: Long, accountUuid: String, accountName: String)
    }
}
