// Stand-in for Android's media store provider (authority "media"), which the host (Robolectric)
// lacks: one in-memory SQLite table of files with _id and _data (the file's path), reached by
// content://media/<volume>/<collection>[/<id>]. The host registers it:
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private static final String BY_ID = "_id = ?";

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)");
        return true;
    }

    /** Inserts a row into the collection uri; answers the row's uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert(TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Answers the row the uri names by its id. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and its arguments are ignored and the last path segment is taken as the id,
        // unlike Android's media provider, which filters collections by selection; a collection
        // uri matches no row.
        return database.query(TABLE, projection, BY_ID, idOf(uri), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(TABLE, values, BY_ID, idOf(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(TABLE, BY_ID, idOf(uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String[] idOf(Uri uri) {
        return new String[] {uri.getLastPathSegment()};
    }
}
