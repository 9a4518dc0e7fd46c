/*
 * Stand-in for Android's system calendar provider (authority com.android.calendar), which the
 * Robolectric host does not have: the Calendars, Events and Attendees tables with the
 * CalendarContract columns CalendarHelper uses, in an in-memory SQLite database that starts with one
 * calendar. Register it with Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

public class CalendarProvider extends ContentProvider {

    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int EVENT_ID = 3;
    private static final int ATTENDEES = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        matcher.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        matcher.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        matcher.addURI(CalendarContract.AUTHORITY, "attendees", ATTENDEES);
        // The database has no name, so it lives in memory and starts over with one Local calendar
        // whenever the provider is created; Android's calendar provider keeps its data on disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calendars.CALENDAR_DISPLAY_NAME + " TEXT)");
                db.execSQL("CREATE TABLE Events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, "
                        + Events.DESCRIPTION + " TEXT, " + Events.EVENT_LOCATION + " TEXT, "
                        + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                        + Events.ALL_DAY + " INTEGER, " + Events.EVENT_TIMEZONE + " TEXT)");
                db.execSQL("CREATE TABLE Attendees (" + Attendees._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Attendees.EVENT_ID + " INTEGER, " + Attendees.ATTENDEE_EMAIL + " TEXT, "
                        + Attendees.ATTENDEE_TYPE + " INTEGER)");
                ContentValues calendar = new ContentValues();
                calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Local");
                db.insert("Calendars", null, calendar);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** The table an uri names; /events/# narrows the selection to that event. */
    private Target target(Uri uri, String selection, String[] selectionArgs) {
        switch (matcher.match(uri)) {
            case CALENDARS:
                return new Target("Calendars", selection, selectionArgs);
            case EVENTS:
                return new Target("Events", selection, selectionArgs);
            case EVENT_ID:
                String where = Events._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
                int extra = selectionArgs == null ? 0 : selectionArgs.length;
                String[] args = new String[extra + 1];
                args[0] = uri.getLastPathSegment();
                if (extra > 0) System.arraycopy(selectionArgs, 0, args, 1, extra);
                return new Target("Events", where, args);
            case ATTENDEES:
                return new Target("Attendees", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri, selection, selectionArgs);
        return db.query(t.table, projection, t.selection, t.args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are inserted as given. Android's calendar provider rejects an event without a
        // calendar id, DTSTART or EVENT_TIMEZONE, but nothing here checks for them.
        long id = db.insert(target(uri, null, null).table, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        return db.update(t.table, values, t.selection, t.args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri, selection, selectionArgs);
        return db.delete(t.table, t.selection, t.args);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas Android's calendar provider answers a MIME type for each of its
        // uris.
        return null;
    }

    private static final class Target {
        final String table;
        final String selection;
        final String[] args;

        Target(String table, String selection, String[] args) {
            this.table = table;
            this.selection = selection;
            this.args = args;
        }
    }
}
