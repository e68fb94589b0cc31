/*
 * Declares the compose screen's tracking sections as TrackerSection constants. JvmField and the
 * file's JvmName make them plain static fields of ComposeTrackerSections for Java callers. Each
 * name starts with its kind, then "mail.compose", then the element and the action.
 */
@file:JvmName("ComposeTrackerSections")

package com.meltarix.portal.android.mail.compose.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection

// Tracking sections of the compose screen: "pi" page impressions, "click" user actions, "event" things that
// happened on their own.
@JvmField val COMPOSE_CLICK_ATTACHMENT_ADD_CLOUD = TrackerSection("click.mail.compose.attachment.add.cloud")
/**
 * Attachment sections: picking a file or photo as the source (cloud is just above), finishing the
 * add, and deleting an attachment.
 */
@JvmField val COMPOSE_CLICK_ATTACHMENT_ADD_FILE = TrackerSection("click.mail.compose.attachment.add.file")
@JvmField val COMPOSE_CLICK_ATTACHMENT_ADD_FINALIZE = TrackerSection("click.mail.compose.attachment.add.finalize")
@JvmField val COMPOSE_CLICK_ATTACHMENT_ADD_PHOTO = TrackerSection("click.mail.compose.attachment.add.photo")
@JvmField val COMPOSE_CLICK_ATTACHMENT_DELETE = TrackerSection("click.mail.compose.attachment.delete")
/**
 * Focus on the bcc or cc field, counted apart from the "to" field.
 */
@JvmField val COMPOSE_CLICK_BCC_FOCUS = TrackerSection("click.mail.compose.bcc.focus")
@JvmField val COMPOSE_CLICK_CC_FOCUS = TrackerSection("click.mail.compose.cc.focus")
/**
 * Picking a different sender identity.
 */
@JvmField val COMPOSE_CLICK_CHANGEFROM_SELECT = TrackerSection("click.mail.compose.changefrom.select")
/**
 * Closing the screen and deleting the mail are separate sections.
 */
@JvmField val COMPOSE_CLICK_CLOSE = TrackerSection("click.mail.compose.close")
@JvmField val COMPOSE_CLICK_DELETE = TrackerSection("click.mail.compose.delete")
/**
 * One section per priority level chosen in the menu.
 */
@JvmField val COMPOSE_CLICK_MENU_PRIORITY_HIGH = TrackerSection("click.mail.compose.menu.priority.high")
@JvmField val COMPOSE_CLICK_MENU_PRIORITY_LOW = TrackerSection("click.mail.compose.menu.priority.low")
@JvmField val COMPOSE_CLICK_MENU_PRIORITY_NORMAL = TrackerSection("click.mail.compose.menu.priority.normal")
/**
 * Turning the read receipt on and turning it off are separate sections rather than one section
 * with a value.
 */
@JvmField val COMPOSE_CLICK_MENU_READCONFIRMATION_ACTIVATE = TrackerSection("click.mail.compose.menu.readconfirmation.activate")
@JvmField val COMPOSE_CLICK_MENU_READCONFIRMATION_DEACTIVATE = TrackerSection("click.mail.compose.menu.readconfirmation.deactivate")
/**
 * Starting the pcl action and dismissing it; COMPOSE_EVENT_PCL_VIEW counts its appearance.
 */
@JvmField val COMPOSE_CLICK_PCL_ACTION_START = TrackerSection("click.mail.compose.pcl.action.start")
@JvmField val COMPOSE_CLICK_PCL_DISMISS = TrackerSection("click.mail.compose.pcl.dismiss")
/**
 * The user's answer to a permission request; COMPOSE_EVENT_PERMISSION_VIEW counts the request
 * being shown.
 */
@JvmField val COMPOSE_CLICK_PERMISSION_DENIED = TrackerSection("click.mail.compose.permission.denied")
@JvmField val COMPOSE_CLICK_PERMISSION_GRANTED = TrackerSection("click.mail.compose.permission.granted")
/**
 * Saving and sending by the user; an automatic save is counted by COMPOSE_EVENT_AUTO_SAVE instead.
 */
@JvmField val COMPOSE_CLICK_SAVE = TrackerSection("click.mail.compose.save")
@JvmField val COMPOSE_CLICK_SEND = TrackerSection("click.mail.compose.send")
/**
 * Event sections count things shown or done without a click.
 */
@JvmField val COMPOSE_EVENT_ATTACHMENT_ADD_VIEW = TrackerSection("event.mail.compose.attachment.add.view")
@JvmField val COMPOSE_EVENT_AUTO_SAVE = TrackerSection("event.mail.compose.auto.save")
@JvmField val COMPOSE_EVENT_PCL_VIEW = TrackerSection("event.mail.compose.pcl.view")
@JvmField val COMPOSE_EVENT_PERMISSION_VIEW = TrackerSection("event.mail.compose.permission.view")
/**
 * Page impressions of the compose menu and of the screen itself.
 */
@JvmField val COMPOSE_MENU_VIEW_PI = TrackerSection("pi.mail.compose.menu")
@JvmField val COMPOSE_VIEW_PI = TrackerSection("pi.mail.compose")
/**
 * Outside the "mail.compose" prefix: a reply started from a notification.
 */
@JvmField val NOTIFICATION_CLICKED_ANSWER = TrackerSection("click.mail.notification.reply")
