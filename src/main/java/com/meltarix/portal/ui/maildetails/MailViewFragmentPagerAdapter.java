/*
 * Turns a list of mails into pager pages, building one MailViewFragment per mail and remembering
 * the live fragment at each position so callers can reach it. setMailList and setSelectedMail
 * decide what getItem builds. Returning POSITION_NONE makes every notifyDataSetChanged rebuild all
 * pages.
 */
package com.meltarix.portal.ui.maildetails;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.meltarix.portal.database.orm.Mail;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per mail of the pager; the page of the selected mail shows its body at once.
 */
class MailViewFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Mail> mails = new ArrayList<>();
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages currently
     * attached.
     */
    private final SparseArray<MailViewFragment> fragments = new SparseArray<>();
    private long selectedMailId = -1L;

    MailViewFragmentPagerAdapter(final FragmentManager fragmentManager) {
        // Only the visible page is resumed, and the neighbouring pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    void setMailList(final List<Mail> mailList) {
        // The mails are copied, so later changes to the caller's list do not reach the pager. A
        // null list throws from addAll.
        mails.clear();
        mails.addAll(mailList);
    }

    void setSelectedMail(final long mailId) {
        selectedMailId = mailId;
    }

    /** Position of the selected mail, 0 if it is not in the list. */
    int getSelectedPosition() {
        // Example: with ids 5, 8 and 9, selecting 8 gives 1. Selecting 4 finds no match and gives
        // 0.
        for (int i = 0; i < mails.size(); i++) {
            if (mails.get(i).getId() == selectedMailId) {
                return i;
            }
        }
        return 0;
    }

    /** The page shown at the position, or null if there is none. */
    @Nullable
    MailViewFragment getFragment(final int position) {
        return fragments.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {
        final Mail mail = mails.get(position);
        // Only the page whose mail id equals the selected id gets true.
        return MailViewFragment.newInstance(mail, mail.getId() == selectedMailId);
    }

    @Override
    public int getCount() {
        return mails.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final MailViewFragment fragment = (MailViewFragment) super.instantiateItem(container, position);
        // Entries are keyed by position, so after a rebuild the entry for a position points to the
        // fragment made for it.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** Pages are rebuilt when the list changes, since mails may have moved. */
    @Override
    public int getItemPosition(@NonNull final Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
