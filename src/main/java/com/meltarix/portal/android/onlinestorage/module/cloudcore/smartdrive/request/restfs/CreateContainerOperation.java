/*
 * Creates a folder inside a parent container by POSTing a single container parameter to the
 * parent's own address. optimisticSyncLocalDB inserts a temporary folder row and links it under
 * the parent, so the folder shows before any answer. When the answer arrives, the parts base class
 * stores the server's folder and links it under the parent. cleanup then deletes the temporary row
 * and notifies the parent's container URI. The temporary id is computed from the parent id and the
 * name each time, so every step addresses the same row.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * POST to a container: creates a folder in it. The folder shows at once under a temporary id
 * ("resourceTemp/..."), replaced by the server's resource when the answer comes.
 */
public class CreateContainerOperation extends AbstractPartsOperation {

    private final String name;

    public CreateContainerOperation(String parentId, String name, AccountId accountId) {
        // The path is only the placeholder, so the POST goes to the parent's address itself, for
        // example "resource/5".
        super(RESOURCE_ID_PLACEHOLDER, Method.POST, null, accountId, parentId);
        this.name = name;
    }

    private CreateContainerOperation(Parcel in) {
        super(in);
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }

    private String getTempId() {
        // Built from the parcelled parent id and the final name, so a copy rebuilt from a Parcel
        // computes the same id and cleanup deletes the row the optimistic sync inserted.
        return "resourceTemp/" + getResourceId() + "/" + ResourceHelper.normalizeFileName(name);
    }

    @Override
    protected String getTargetContainerId() {
        return getResourceId();
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new ResourceParameterBuilder(new ResourceParameter(name, ResourceType.CONTAINER, UploadType.SIMPLE, 0));
    }

    @Override
    public void optimisticSyncLocalDB(Context context) throws LocalDataSyncFailedException {
        // A parent never listed on this device has no row to link the temporary folder to; the
        // folder then shows up with the parent's next listing.
        try (Cursor parent = context.getContentResolver().query(Contract.getBaseResourceUri(getAccountId()),
                new String[] {"resourceURI"}, "resourceURI = ?", new String[] {getResourceId()}, null)) {
            if (parent == null || !parent.moveToFirst()) {
                return;
            }
        }
        // Both inserts go into one batch, so the row and its link are applied together with their
        // counts checked.
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        // The row carries the name, its normalized form and the container type under the temporary
        // id.
        operations.add(new ContentProviderOperationWrapper("INSERT temp folder " + name,
                ContentProviderOperation.newInsert(Contract.getResourceUpsertUri(getAccountId()))
                        .withValue("resourceURI", getTempId())
                        .withValue("name", name)
                        .withValue("name_normalized", ResourceHelper.normalizeFileName(name))
                        .withValue("resourceType", ResourceType.CONTAINER.getValue()).build()));
        // Links the temporary id under the parent through the container table's "upsert" path.
        operations.add(new ContentProviderOperationWrapper("LINK temp folder " + name,
                ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(getAccountId()).buildUpon().appendEncodedPath("upsert").build())
                        .withValue("parent_id", getResourceId()).withValue("child_id", getTempId()).build()));
        execute(context.getContentResolver(), operations);
    }

    @Override
    protected void cleanup(Context context) {
        // Deletes by the temporary id without looking at the answer's status, so the row goes
        // whether the request succeeded or not.
        context.getContentResolver().delete(Contract.getBaseResourceUri(getAccountId()), "resourceURI = ?", new String[] {getTempId()});
        // the parent's listing shows the server's folder (stored by then) without the temporary one
        context.getContentResolver().notifyChange(Contract.getURI(getAccountId()).buildUpon()
                .appendEncodedPath("container").appendEncodedPath(getResourceId()).build(), null);
    }

    public static final Parcelable.Creator<CreateContainerOperation> CREATOR = new Parcelable.Creator<CreateContainerOperation>() {
        @Override
        public CreateContainerOperation createFromParcel(Parcel source) {
            return new CreateContainerOperation(source);
        }

        @Override
        public CreateContainerOperation[] newArray(int size) {
            return new CreateContainerOperation[size];
        }
    };
}
