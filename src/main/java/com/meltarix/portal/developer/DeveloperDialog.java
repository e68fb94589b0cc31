/*
 * Shows a dialog listing test accounts in a spinner. Pressing its button posts the selected
 * account's email and password on the default EventBus as a FillLoginForm event, then closes the
 * dialog. The field list, the adapter and the selection listener all share testUsers, so a spinner
 * position indexes straight into that list. onCreate must run before onCreateDialog, because the
 * spinner is bound to the adapter built there.
 */
package com.meltarix.portal.developer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.developer.events.FillLoginForm;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeveloperDialog extends DialogFragment {

    public static final String TAG = "DeveloperDialog";

    /**
     * Shared by reference with the adapter, so adapter rows and spinner positions always match
     * indexes in this list.
     */
    final List<TestUser> testUsers = new ArrayList<>();
    TestUserSpinnerAdapter adapter;
    Spinner testUserSpinner;
    /**
     * Last user reported by the spinner; it stays null until onItemSelected fires, and then the
     * submit button only dismisses.
     */
    TestUser tmpUser;

    public DeveloperDialog() {
    }

    public static DeveloperDialog newInstance() {
        return new DeveloperDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because the fragment lifecycle calls onCreate before onCreateDialog, where
        // initTestUserSpinner attaches this adapter; created later, the spinner would get a null
        // adapter.
        adapter = new TestUserSpinnerAdapter(getActivity(), testUsers);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // - Get the Layout from the XML
        View view = getActivity().getLayoutInflater().inflate(R.layout.loginhelper_dialog, null, false);

        initTestUserSpinner(view);
        // - init buttons
        initButtons(view);
        // - set View
        builder.setView(view);
        builder.setTitle(R.string.loginhelper_button_label);
        return builder.create();
    }

    private void initButtons(View view) {
        Button submit = view.findViewById(R.id.loginHelperButton);
        submit.setOnClickListener(clickedView -> {
            // With no selection there is nothing to fill, so no event is posted.
            if (tmpUser != null) {
                EventBus.getDefault().post(new FillLoginForm(tmpUser.eMail, tmpUser.pW));
            }
            // Dismisses whether or not an event was posted.
            dismiss();
        });
    }

    public void initTestUserSpinner(View view) {
        testUserSpinner = view.findViewById(R.id.testUserSpinner);
        testUserSpinner.setAdapter(adapter);
        testUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is in range because the adapter's getCount reports
                // testUsers.size().
                tmpUser = testUsers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Renders TestUser rows, taking its items from loginhelperList instead of ArrayAdapter's own
     * storage.
     */
    private static class TestUserSpinnerAdapter extends ArrayAdapter<String> {

        final List<TestUser> loginhelperList;
        final LayoutInflater inflater;

        public TestUserSpinnerAdapter(Activity context, List<TestUser> loginhelperList) {
            // No items are passed to super, so ArrayAdapter's internal list stays empty; getCount
            // and getCustomView read loginhelperList instead.
            super(context, R.layout.loginhelper_spinner);
            this.loginhelperList = loginhelperList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            // The open dropdown and the closed spinner use the same row; convertView is ignored,
            // so each call inflates a new view.
            return getCustomView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        @Override
        public int getCount() {
            return loginhelperList.size();
        }

        public View getCustomView(int position, ViewGroup parent) {
            View mySpinner = inflater.inflate(R.layout.loginhelper_spinner, parent, false);
            TestUser user = loginhelperList.get(position);

            TextView main_text = mySpinner.findViewById(R.id.loginhelper_spinner_text);
            ImageView icon = mySpinner.findViewById(R.id.loginhelper_paymail_icon);
            // Each row is freshly inflated with the icon in its layout state, so only hiding is
            // needed and no recycled row can keep a stale visibility.
            if (!user.payMailer) {
                icon.setVisibility(View.GONE);
            }
            main_text.setText(user.eMail);
            return mySpinner;
        }
    }

    /**
     * Immutable holder of one test account's email, password and pay-mail flag.
     */
    private static class TestUser {

        public final String eMail;
        public final String pW;
        public final boolean payMailer;

        public TestUser(String eMail, String pW, boolean payMailer) {
            this.eMail = eMail;
            this.pW = pW;
            this.payMailer = payMailer;
        }
    }
}
