/*
 * Shows a millisecond timestamp as a long-form date, with the weekday and short time beneath it,
 * and hides the row when there is no positive timestamp.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.module.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateAspectViewHolder(inflater: LayoutInflater, parent: ViewGroup) : AspectViewHolder<Any>(inflater, parent) {

    override fun update(data: Any) {
        // Any non-Number input throws ClassCastException here, and toLong truncates fractional
        // values.
        update((data as Number).toLong())
    }

    fun update(data: Long) {
        // Zero or negative means there is no date, so the row is hidden.
        if (data > 0) {
            setVisible(true)
            val d = Date(data)
            val df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
            val tf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
            val format2 = SimpleDateFormat("EEEE", Locale.getDefault())
            val subtitle = format2.format(d) + " " + tf.format(d)
            setData(df.format(d), subtitle, R.drawable.cloud_ic_event)
        } else {
            setVisible(false)
        }
    }
}
