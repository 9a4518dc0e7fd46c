package com.obralin.youcaichuguo

import permission.EmailRequirement

/**
 * A calendar event; start and end are epoch milliseconds. eventId is null until the event is saved.
 */
data class CalendarEvent(
    val calendarId: Long,
    val eventId: String?,
    val title: String,
    val description: String?,
    val location: String?,
    val start: Long,
    val end: Long,
    val allDay: Boolean,
    val attendees: List<EmailRequirement>,
)
