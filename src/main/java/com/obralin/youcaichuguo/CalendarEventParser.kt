/*
 * Turns the Dart map into a CalendarEvent, filling in defaults for end, allDay and attendees when
 * they are absent.
 */
package com.obralin.youcaichuguo

import permission.EmailRequirement

/**
 * Builds a CalendarEvent from the map Dart sends. A missing calendarId, title or start, or a value
 * of the wrong type, throws.
 */
object CalendarEventParser {

    fun parse(map: Map<String, Any?>): CalendarEvent {
        // Read through Number because the Flutter channel delivers small integers as Int and large
        // ones as Long; toLong covers both.
        val start = (map["start"] as Number).toLong()
        return CalendarEvent(
            calendarId = (map["calendarId"] as Number).toLong(),
            eventId = map["eventId"] as String?,
            title = map["title"] as String,
            description = map["description"] as String?,
            location = map["location"] as String?,
            start = start,
            // Without an end the event ends where it starts.
            end = (map["end"] as Number?)?.toLong() ?: start,
            allDay = map["allDay"] as Boolean? ?: false,
            attendees = (map["attendees"] as List<*>?)?.map {
                // Each attendee must be a map with a String emailAddress, or the cast throws;
                // isRequired defaults to false. A missing attendees list gives an empty one.
                val attendee = it as Map<*, *>
                EmailRequirement(
                    attendee["emailAddress"] as String,
                    attendee["isRequired"] as Boolean? ?: false,
                )
            } ?: emptyList(),
        )
    }
}
