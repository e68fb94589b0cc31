/*
 * Makes a long press on a mail row run the row's long-click handling once. The constructor
 * installs a long-click listener that sets a flag and notifies the holder. onLongPress calls
 * performLongClick only when that listener has not already fired, then clears the flag. Every
 * other callback returns false, consuming nothing.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public class MailListLongPressGestureDetector implements GestureDetector.OnGestureListener {

    private final View itemView;
    private boolean onLongClickCalled = false;

    MailListLongPressGestureDetector(MailListMailViewHolder holder, MailListMailItem mailItem) {
        itemView = holder.itemView;

        itemView.setOnLongClickListener((v) -> {
            onLongClickCalled = true;
            holder.setItemLongPressedForCurrentMail(mailItem);
            // Returning true marks the long click as handled.
            return true;
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!this.onLongClickCalled) {
            itemView.performLongClick();
        }
        // Cleared so the next press starts from a fresh state.
        onLongClickCalled = false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
