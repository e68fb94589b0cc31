/*
 * Kotlin extensions on View that build a snackbar through ColoredSnackbar, from a string resource
 * or from ready text; Java calls them as ComposeSnackbar.makeColoredSnackbar(view, ...).
 */
@file:JvmName("ComposeSnackbar")

package com.meltarix.portal.android.mail.compose.helper

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import meltarix.portal.ColoredSnackbar

/** A snackbar in the app's colours on this view. */
fun View.makeColoredSnackbar(@StringRes text: Int, duration: Int): Snackbar = ColoredSnackbar.make(this, text, duration)

fun View.makeColoredSnackbar(text: CharSequence, duration: Int): Snackbar = ColoredSnackbar.make(this, text, duration)
