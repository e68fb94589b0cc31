/*
 * Fetches the account-wide user info with a GET and mirrors it into three local tables: aliases,
 * quotas and account data. First, alias targets are turned from URLs into internal resource ids.
 * Then syncLocalDB replaces each table wholesale, but only for the sections present in the answer,
 * so an absent section keeps its old rows. All deletes and inserts go into one list that is passed
 * to execute in order, with each table's delete ahead of its inserts. The eTag given to the
 * constructor is handed on to the superclass.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET "userinfo": aliases of the system folders, quotas and account data, stored in the
 * userinfo tables. 404 means the user is not set up on the server yet.
 */
public class UserinfoOperation extends AbstractRestFSOperation<Userinfo> {

    public static final String PATH = "userinfo";

    public UserinfoOperation(String eTag, AccountId accountId) {
        // The public constructor fixes the path and the method. The protected one lets a subclass
        // reuse the parsing and storing with another path or method.
        this(PATH, Method.GET, eTag, accountId);
    }

    protected UserinfoOperation(String path, Method method, String eTag, AccountId accountId) {
        // The resource id is empty because the path is a fixed name with no placeholder to fill.
        super(path, method, eTag, accountId, "");
    }

    protected UserinfoOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(Userinfo.class);
    }

    @Override
    public void convertURLsToInternalIds(Userinfo userinfo) {
        // Rewrites the map values in place through entry.setValue while the keys stay the same, so
        // syncLocalDB later stores the converted ids.
        if (userinfo.aliasMap != null) {
            for (Map.Entry<String, String> entry : userinfo.aliasMap.entrySet()) {
                entry.setValue(convertToResourceId(entry.getValue()));
            }
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(Context context, Userinfo userinfo, Map<String, String> headers) throws LocalDataSyncFailedException {
        // A null answer leaves all tables as they are.
        if (userinfo == null) {
            return;
        }
        AccountId accountId = getAccountId();
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        if (userinfo.aliasMap != null) {
            // The delete comes before the inserts, so the table ends up with exactly the aliases
            // in this answer; an empty map clears it.
            operations.add(deleteAll(Contract.getURI(accountId).buildUpon().appendEncodedPath("userinfo/aliases").build()));
            for (Map.Entry<String, String> alias : userinfo.aliasMap.entrySet()) {
                operations.add(new ContentProviderOperationWrapper("INSERT alias " + alias.getKey(),
                        ContentProviderOperation.newInsert(Contract.getURI(accountId).buildUpon().appendEncodedPath("userinfo/aliases").build())
                                .withValue("key", alias.getKey()).withValue("resource", alias.getValue()).build()));
            }
        }
        if (userinfo.getQuotas() != null) {
            operations.add(deleteAll(Contract.getBaseQuotaUri(accountId)));
            for (Contract.QUOTA_TYPES type : Contract.QUOTA_TYPES.values()) {
                // UNKNOWN is never stored, and types with no entry in the answer are skipped. The
                // table therefore holds only the known quotas the server sent.
                QuotaDefinition quota = type == Contract.QUOTA_TYPES.UNKNOWN ? null : userinfo.getQuotas().get(type);
                if (quota != null) {
                    operations.add(new ContentProviderOperationWrapper("INSERT quota " + type,
                            ContentProviderOperation.newInsert(Contract.getBaseQuotaUri(accountId))
                                    .withValue("quota", type.getValue())
                                    .withValue("current", quota.current)
                                    .withValue("max", quota.max).build()));
                }
            }
        }
        if (userinfo.getAccount() != null) {
            // Old account rows are deleted first, then the ORM mapping of the new account is
            // inserted as a single row.
            operations.add(deleteAll(Contract.getBaseAccountUri(accountId)));
            operations.add(new ContentProviderOperationWrapper("INSERT account",
                    ContentProviderOperation.newInsert(Contract.getBaseAccountUri(accountId))
                            .withValues(getOrm().toContentValues(userinfo.getAccount())).build()));
        }
        // Also runs when the list is empty, for example when an answer has no sections at all.
        execute(context.getContentResolver(), operations);
    }

    private static ContentProviderOperationWrapper deleteAll(android.net.Uri uri) {
        // Builds a delete with no selection for every row behind uri, used to clear a table before
        // it is refilled.
        return new ContentProviderOperationWrapper("DELETE " + uri, ContentProviderOperation.newDelete(uri).build(), 0, Integer.MAX_VALUE);
    }

    public static final Parcelable.Creator<UserinfoOperation> CREATOR = new Parcelable.Creator<UserinfoOperation>() {
        @Override
        public UserinfoOperation createFromParcel(Parcel source) {
            return new UserinfoOperation(source);
        }

        @Override
        public UserinfoOperation[] newArray(int size) {
            return new UserinfoOperation[size];
        }
    };
}
