/*
 * Runs add_calendar, update_calendar and delete_calendar over the channel against the calendar
 * provider from Dart.setUpDevice, then reads the provider's tables back. rows returns each row as
 * strings in the asked column order and closes its cursor. event is a full valid argument map,
 * which tests alter with + and - to make updates and bad input. Errors arrive as DartError: 404
 * for a missing event or calendar, invalid_data for bad fields, and 401 when calendar permissions
 * are denied.
 */
package com.obralin.youcaichuguo

import android.Manifest
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dart: Dart
    private val event = mapOf("calendarId" to 99L, "title" to "Meet", "description" to "d", "location" to "Room 1",
        "start" to 1_700_000_000_000L, "end" to 1_700_003_600_000L, "allDay" to false,
        "attendees" to listOf(mapOf("emailAddress" to "a@b.c", "isRequired" to true)))

    @Before
    fun setUp() {
        Dart.setUpDevice()
        dart = Dart()
    }

    @After
    fun tearDown() = server.SdkServer.stop()

    /** The rows at [uri] as lists of the given columns. */
    private fun rows(uri: android.net.Uri, vararg columns: String) =
        app.contentResolver.query(uri, columns, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.map { c.getString(it) } else null }.toList()
        }

    /**
     * The new event id comes back as a String, matching the text of the _ID column.
     */
    private fun add() = dart.call("add_calendar", event) as String

    @Test
    fun addSavesEventAndAttendees() {
        val id = add()
        // The saved event's CALENDAR_ID must equal the id of the only calendar row.
        val calendarId = rows(Calendars.CONTENT_URI, Calendars._ID).single()[0]
        // allDay false is stored as 0, and start and end are stored as the given milliseconds, an
        // hour apart.
        assertEquals(listOf(listOf(id, calendarId, "Meet", "d", "Room 1", "1700000000000", "1700003600000", "0")),
            rows(Events.CONTENT_URI, Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DESCRIPTION,
                Events.EVENT_LOCATION, Events.DTSTART, Events.DTEND, Events.ALL_DAY))
        // The attendee row carries the event's id, and isRequired true becomes TYPE_REQUIRED.
        assertEquals(listOf(listOf(id, "a@b.c", "${Attendees.TYPE_REQUIRED}")),
            rows(Attendees.CONTENT_URI, Attendees.EVENT_ID, Attendees.ATTENDEE_EMAIL, Attendees.ATTENDEE_TYPE))
    }

    @Test
    fun updateChangesEvent() {
        val id = add()
        assertEquals(mapOf("eventId" to id),
            dart.call("update_calendar", event + mapOf("eventId" to id, "title" to "Moved", "allDay" to true)))
        // allDay true is stored as 1, with the UTC time zone.
        assertEquals(listOf(listOf(id, "Moved", "1", "UTC")),
            rows(Events.CONTENT_URI, Events._ID, Events.TITLE, Events.ALL_DAY, Events.EVENT_TIMEZONE))
    }

    @Test
    fun deleteRemovesEvent() {
        val id = add()
        assertEquals(mapOf("eventId" to id), dart.call("delete_calendar", mapOf("eventId" to id)))
        assertEquals(emptyList<Any>(), rows(Events.CONTENT_URI, Events._ID))
    }

    @Test
    fun errors() {
        val notFound = DartError("404", "event not found")
        assertEquals(notFound, dart.call("delete_calendar", mapOf("eventId" to "7")))
        assertEquals(notFound, dart.call("update_calendar", event + ("eventId" to "7")))
        // A null eventId answers the same 404 as an unknown one.
        assertEquals(notFound, dart.call("delete_calendar", mapOf("eventId" to null)))
        assertEquals("invalid_data", (dart.call("add_calendar", event - "title") as DartError).code)
        // This map has no eventId yet answers invalid_data rather than 404, so the fields are
        // checked before the event is looked up.
        assertEquals("invalid_data", (dart.call("update_calendar", event + ("start" to "soon")) as DartError).code)

        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val denied = DartError("401", "permission denied")
        // With calendar permissions denied, even a valid call answers 401.
        assertEquals(denied, dart.call("add_calendar", event))
        assertEquals(denied, dart.call("update_calendar", event + ("eventId" to "1")))
        assertEquals(denied, dart.call("delete_calendar", mapOf("eventId" to "1")))

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Deleting every calendar row makes add answer 404 and write no event.
        app.contentResolver.delete(Calendars.CONTENT_URI, null, null)
        assertEquals(DartError("404", "no calendar on the device"), dart.call("add_calendar", event))
        assertEquals(emptyList<Any>(), rows(Events.CONTENT_URI, Events._ID))
    }
}
