/*
 * Loads a SQL script from the app assets as UTF-8 text and runs it on the database one statement
 * at a time, in file order. Statements are found by splitting on every ';', and blank pieces, such
 * as what follows the last ';', are skipped.
 */
package com.meltarix.portal.android.database.openhelper;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs the SQL statements of an asset file (separated by ';') against a database.
 */
public class SqlScriptExecutor {

    private final SQLiteDatabase db;
    private final AssetManager assets;

    public SqlScriptExecutor(final SQLiteDatabase db, final AssetManager assets) {
        this.db = db;
        this.assets = assets;
    }

    /**
     * @throws IllegalStateException when the asset is missing or unreadable, so the caller can
     *                               give up on the migration.
     */
    public void executeSqlScript(final String fileName) {
        final String script;
        // The whole asset is read into memory before any statement runs, so a read error leaves
        // the database untouched.
        try (InputStream in = assets.open(fileName)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            script = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Missing migration script " + fileName, e);
        }
        // For example, "CREATE TABLE a(x);\nDROP TABLE b;\n" splits into two statements plus a
        // whitespace tail, and the tail is skipped.
        for (final String statement : script.split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }
}
