/*
 * Each row is one queued operation: its type name and its payload as Java serialization bytes. The
 * queue inserts a row before it adds the node and deletes it once the operation succeeds or fails.
 * It loads all rows once per queue object to rebuild the graph.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.mail.operationqueue.OperationData;
import com.meltarix.portal.android.mail.operationqueue.OperationQueueException;
import com.meltarix.portal.android.mail.operationqueue.OperationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the queued operations of one queue in its own SQLite database, so they survive a restart.
 */
public class OperationStore extends SQLiteOpenHelper {
    private static final String TABLE = "operations";

    public OperationStore(Context context, String queueName) {
        // The queue "mail" uses the file "operation_queue_mail.db".
        super(context, "operation_queue_" + queueName + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a newer operation
        // always gets a larger id and id order stays queue order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, data BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(OperationType type, OperationData data) throws OperationQueueException {
        ContentValues values = new ContentValues();
        values.put("type", type.getName());
        values.put("data", serialize(data));
        long id = getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on error.
        if (id < 0) {
            throw new OperationQueueException("Could not store operation " + type);
        }
        return id;
    }

    public void delete(long id) {
        // Deleting an id that has no row does nothing.
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{Long.toString(id)});
    }

    public List<OperationStoreEntity> loadAll() {
        List<OperationStoreEntity> entities = new ArrayList<>();
        // Sorted by _id, so restored nodes keep their queue order.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "type", "data"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                entities.add(new OperationStoreEntity(cursor.getLong(0), new OperationType(cursor.getString(1)), cursor.getBlob(2)));
            }
        }
        return entities;
    }

    static byte[] serialize(OperationData data) throws OperationQueueException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new OperationQueueException("Could not serialize " + data, e);
        }
        // The try has already closed the stream, which flushes its buffered bytes into the array
        // before toByteArray reads it.
        return bytes.toByteArray();
    }

    public static <T extends OperationData> T deserialize(byte[] bytes, Class<T> type) throws OperationQueueException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // A payload of another class fails the cast; that, a corrupt stream or a missing class
            // all become an OperationQueueException.
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new OperationQueueException("Could not restore " + type.getSimpleName(), e);
        }
    }
}
