/*
 * Drives FolderManagementActivity for a signed-in account against a mail server started for each
 * test. Each change is checked both in the server's folder map and in the screen adapter's own
 * folder list. Every step is an action, then confirm on the dialog it opens, then one wait that
 * covers both sides. menu scrolls the RecyclerView so the row has a holder, clicks the row's menu
 * button and calls the latest popup's listener directly. confirm waits for the dialog fragment by
 * its tag, fills the first EditText it finds and presses the positive button.
 */
package com.meltarix.portal.ui.foldermanagement;

import static com.meltarix.portal.modules.MailTestAccount.USER;
import static com.meltarix.portal.modules.MailTestAccount.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem;
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementItem;
import com.meltarix.portal.ui.foldermanagement.view.FolderManagementListAdapter;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/**
 * The folder management screen: a folder created, renamed and deleted through its button, row menu and dialogs
 * ends up so on the stand-in, and the screen's list follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public class FolderManagementActivityTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createRenameAndDeleteReachTheServer() throws Exception {
        Account account = MailTestAccount.signIn(USER, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderManagementActivity.class)
                .putExtra(FolderManagementActivity.ACCOUNT_ID, account.getId());
        FolderManagementActivity screen = Robolectric.buildActivity(FolderManagementActivity.class, intent).setup().visible().get();
        // getChildCount counts bound row views, so this waits until at least one row has been laid
        // out, which needs the visible call above.
        waitFor("the folder list", () -> ((RecyclerView) screen.findViewById(R.id.folder_management_list)).getChildCount() > 0);

        screen.findViewById(R.id.new_folder_button).performClick();
        // Creating and renaming both use the dialog with this tag.
        confirm(screen, "EditFolderNameFragment", "Receipts");
        // Both conditions sit in one wait, so the step passes only once the server and the adapter
        // agree.
        waitFor("the new folder on the server and the screen", () -> serverHas("Receipts") && position(screen, "Receipts") >= 0);

        menu(screen, "Receipts", R.string.renamefolder_action);
        confirm(screen, "EditFolderNameFragment", "Bills");
        // Requiring Receipts to be gone from the server proves a rename rather than a second
        // folder.
        waitFor("the new name on the server and the screen", () -> serverHas("Bills") && !serverHas("Receipts")
                && position(screen, "Bills") >= 0);

        menu(screen, "Bills", R.string.folder_management_delete_action);
        // null, because the delete dialog has no name to type, only OK to press.
        confirm(screen, "dialog_delete_folder", null);
        waitFor("the folder gone from the server and the screen", () -> !serverHas("Bills")
                && position(screen, "Bills") < 0);
    }

    private boolean serverHas(String name) {
        // Matches by name across all folders of the mailbox on the server.
        return server.mailbox(USER).folders.values().stream().anyMatch(f -> f.name.equals(name));
    }

    /** The folder's position in the screen's list, -1 if it isn't listed. */
    private static int position(FolderManagementActivity screen, String folder) {
        RecyclerView list = screen.findViewById(R.id.folder_management_list);
        // Reads the adapter's backing list rather than its views, so rows scrolled off screen
        // still count, and the index is an adapter position, as menu uses it.
        List<FolderManagementItem> items = ((FolderManagementListAdapter) list.getAdapter()).getFolderList();
        for (int i = 0; i < items.size(); i++) {
            // Items that aren't FolderManagementFolderItem are skipped but still take up a
            // position.
            if (items.get(i) instanceof FolderManagementFolderItem && folder.equals(((FolderManagementFolderItem) items.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls to the folder's row and picks the item from its menu. */
    private static void menu(FolderManagementActivity screen, String folder, int item) throws Exception {
        RecyclerView list = screen.findViewById(R.id.folder_management_list);
        int position = position(screen, folder);
        // A RecyclerView has no holder for a row that is off screen, so the row is scrolled to and
        // waited for before its button is clicked.
        list.scrollToPosition(position);
        waitFor("the row of " + folder, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.folder_menu_button).performClick();
        // Robolectric records the last popup menu shown; its listener is called with the chosen
        // item, as a tap on that item would call it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Types the text (if any) into the dialog of the tag and presses OK. */
    private static void confirm(FolderManagementActivity screen, String tag, String text) throws Exception {
        waitFor("the dialog " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The dialog comes from the DialogFragment found by the tag and is cast to the androidx
        // AlertDialog to reach its buttons.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        if (text != null) {
            // The first EditText in the dialog's view tree, searched depth-first.
            EditText name = findEditText(dialog.getWindow().getDecorView());
            name.setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEditText(View view) {
        // Depth-first, with the view itself checked before its children; null when the tree holds
        // no EditText.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
