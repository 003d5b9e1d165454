/*
 * Stores and reads string key-value pairs through PrefsHelper on behalf of other processes via a
 * content URI. insert writes the "key" and "value" query parameters of the URI, and query reads
 * the value for the "key" parameter back as a one-row cursor. ContentValues, projection and
 * selection arguments are not read; update and delete change nothing and return 0, and getType
 * returns null. All data lives in PrefsHelper, so the provider keeps no state of its own.
 */
package com.xyz.sdk.e.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.xyz.sdk.e.components.device.PrefsHelper;

public class XYZMultiContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Both key and value come from the URI query string, not from the ContentValues argument;
        // an absent parameter yields null, which is handed to PrefsHelper.
        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");

        PrefsHelper.putString(getContext(), key, value);
        return Uri.parse("content://" + getContext().getPackageName() + ".multi.xyz.data?key=" + key);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        try {
            String key = uri.getQueryParameter("key");
            // A key with no stored entry gives null here, which still comes back as one row whose
            // value is null, not as an empty cursor.
            String result = PrefsHelper.getString(getContext(), key, null);
            return new SingleValueCursor(result);
        } catch (Exception e) {
            //ignore
        }
        // Reached only when the lookup or the cursor construction throws; the caller then gets a
        // null cursor instead of the exception.
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    // One-row cursor whose "value" column holds the looked-up string
    class SingleValueCursor extends AbstractCursor {

        private final String value;

        public SingleValueCursor(String value) {
            this.value = value;
        }

        @Override
        public int getCount() {
            // Always exactly one row, so moving to the first position reads the single stored
            // value.
            return 1;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"value"};
        }

        @Override
        public String getString(int column) {
            return value;
        }

        @Override
        public short getShort(int column) {
            // The numeric getters ignore the column and return 0 whatever the stored string holds;
            // only getString exposes the value.
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            // Reports false even when the value is null, so a missing key shows up only as null
            // from getString.
            return false;
        }
    }
}
