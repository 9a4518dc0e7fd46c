/*
 * Calendar access for the Flutter side. Each public call checks the read or write calendar
 * permission first. It then calls the provider inside a try, so any exception becomes an
 * ErrorResult carrying the exception's text. eventValues maps a CalendarEvent to provider columns,
 * and addEvent also writes attendee rows keyed by the new event id. Successful answers are
 * MapListResult, EventResult or DeletedEventResult.
 */
package com.obralin.youcaichuguo

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import permission.ErrorResult
import permission.MapListResult
import permission.PermissionError
import permission.PermissionResult
import java.util.TimeZone

/**
 * Reads and writes the device calendar through CalendarContract. Errors answer an ErrorResult:
 * "401" without the calendar permission, "404" when the event is not there, "500" when the
 * provider fails.
 */
object CalendarHelper {

    /** The device's calendars as maps of calendarId (Long) and name. */
    fun getCalendars(context: Context): PermissionResult {
        if (!granted(context, Manifest.permission.READ_CALENDAR)) return denied()
        return try {
            val calendars = ArrayList<Map<String, Any?>>()
            // A null cursor leaves the list empty; use closes the cursor even when reading throws.
            context.contentResolver.query(
                Calendars.CONTENT_URI,
                arrayOf(Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME),
                null, null, null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Indexes 0 and 1 follow the projection order: _ID, then the display name.
                    calendars.add(mapOf("calendarId" to cursor.getLong(0), "name" to cursor.getString(1)))
                }
            }
            MapListResult(calendars)
        } catch (e: Exception) {
            failed(e)
        }
    }

    /** Inserts the event and its attendees; answers EventResult with the event under its new id. */
    fun addEvent(context: Context, event: CalendarEvent): PermissionResult {
        if (!granted(context, Manifest.permission.WRITE_CALENDAR)) return denied()
        return try {
            val resolver = context.contentResolver
            val uri = resolver.insert(Events.CONTENT_URI, eventValues(event))
                ?: return ErrorResult(PermissionError("500", "event not inserted"))
            // parseId reads the numeric id at the end of the returned row URI. Attendees are
            // inserted after this step because each attendee row needs that id.
            val eventId = ContentUris.parseId(uri)
            insertAttendees(resolver, eventId, event)
            // copy keeps the caller's other fields and swaps in the new id as a string.
            EventResult(event.copy(eventId = eventId.toString()))
        } catch (e: Exception) {
            failed(e)
        }
    }

    /** Updates the event's own fields (its attendees stay as they are). */
    fun updateEvent(context: Context, event: CalendarEvent): PermissionResult {
        if (!granted(context, Manifest.permission.WRITE_CALENDAR)) return denied()
        // The permission is checked before the id, so a caller without permission gets 401 even
        // for a bad id. A null or non-numeric id gives 404 without any provider call.
        val eventId = event.eventId?.toLongOrNull() ?: return notFound()
        return try {
            // eventValues writes every column, so a null description or location clears the stored
            // value.
            val rows = context.contentResolver.update(
                ContentUris.withAppendedId(Events.CONTENT_URI, eventId), eventValues(event), null, null,
            )
            // Zero rows means no event had that id.
            if (rows == 0) notFound() else EventResult(event)
        } catch (e: Exception) {
            failed(e)
        }
    }

    /** Deletes the event; answers DeletedEventResult with its id. */
    fun deleteEvent(context: Context, eventId: String?): PermissionResult {
        if (!granted(context, Manifest.permission.WRITE_CALENDAR)) return denied()
        val id = eventId?.toLongOrNull()
        // eventId is tested for null again, though id already covers that case, so that Kotlin
        // smart-casts it to String for DeletedEventResult.
        if (eventId == null || id == null) return notFound()
        return try {
            val rows = context.contentResolver.delete(
                ContentUris.withAppendedId(Events.CONTENT_URI, id), null, null,
            )
            if (rows == 0) notFound() else DeletedEventResult(eventId)
        } catch (e: Exception) {
            failed(e)
        }
    }

    private fun eventValues(event: CalendarEvent) = ContentValues().apply {
        put(Events.CALENDAR_ID, event.calendarId)
        put(Events.TITLE, event.title)
        put(Events.DESCRIPTION, event.description)
        put(Events.EVENT_LOCATION, event.location)
        put(Events.DTSTART, event.start)
        put(Events.DTEND, event.end)
        // ALL_DAY is an integer column, hence 1 or 0.
        put(Events.ALL_DAY, if (event.allDay) 1 else 0)
        // The calendar keeps all-day events in UTC.
        put(Events.EVENT_TIMEZONE, if (event.allDay) "UTC" else TimeZone.getDefault().id)
    }

    private fun insertAttendees(resolver: ContentResolver, eventId: Long, event: CalendarEvent) {
        for (attendee in event.attendees) {
            resolver.insert(Attendees.CONTENT_URI, ContentValues().apply {
                put(Attendees.EVENT_ID, eventId)
                put(Attendees.ATTENDEE_EMAIL, attendee.emailId)
                put(
                    Attendees.ATTENDEE_TYPE,
                    if (attendee.isRequired) Attendees.TYPE_REQUIRED else Attendees.TYPE_OPTIONAL,
                )
            })
        }
    }

    private fun granted(context: Context, permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun denied() = ErrorResult(PermissionError("401", "permission denied"))

    private fun notFound() = ErrorResult(PermissionError("404", "event not found"))

    /**
     * Falls back to toString when the exception has no message, so the error text is never null.
     */
    private fun failed(e: Exception) = ErrorResult(PermissionError("500", e.message ?: e.toString()))
}
