package com.meltarix.portal.ui.foldermanagement;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.database.DatabaseModule;
import com.meltarix.portal.android.database.DatabaseModuleAdapter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.database.dao.FolderDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlinx.coroutines.Dispatchers;

@RunWith(RobolectricTestRunner.class)
public class FolderManagementRepoTest {

    private Context context;
    private ContentResolver resolver;
    private FolderDao folderDao;
    private long accountId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        Robolectric.setupContentProvider(MailProvider.class, MailProvider.getAuthority(context));
        DatabaseModule.init(context, new DatabaseModuleAdapter() {
            @Override
            public void sendHandledCrash(Exception throwable, String message) {
            }

            @Override
            public void notifyUri(Uri uri) {
            }
        });
        ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        account.put("name", "jane@example.org");
        accountId = Long.parseLong(resolver.insert(MailProvider.getAccountUri(context), account).getLastPathSegment());
        folderDao = new FolderDao(resolver, context);
    }

    private long insertFolder(String name, int type, long parentId, String sortingPath) {
        ContentValues folder = new ContentValues();
        folder.put("uid", name.hashCode());
        folder.put("account_id", accountId);
        folder.put("name", name);
        folder.put("path", name);
        folder.put("type", type);
        folder.put("parent_folder_id", parentId);
        folder.put("sorting_path", sortingPath);
        return Long.parseLong(resolver.insert(MailProvider.getFolderUri(context), folder).getLastPathSegment());
    }

    @Test
    public void alphabeticSortingKeepsSystemFoldersFirstAndMovesSubfoldersWithTheirParent() {
        long zeta = insertFolder("zeta", 7, -1L, "\u0001");
        long inbox = insertFolder("INBOX", 0, -1L, "\u0002");
        long alpha = insertFolder("Alpha", 7, -1L, "\u0003");
        long child = insertFolder("child", 7, zeta, "\u0001\u0001");

        new FolderManagementRepo(folderDao, Dispatchers.getUnconfined()).sortAllFoldersAlphabeticallyInDatabase(accountId);

        assertEquals("\u0001", folderDao.getFolder(inbox).getSortingPath());
        assertEquals("\u0002", folderDao.getFolder(alpha).getSortingPath());
        assertEquals("\u0003", folderDao.getFolder(zeta).getSortingPath());
        assertEquals("\u0003\u0001", folderDao.getFolder(child).getSortingPath());
    }
}
