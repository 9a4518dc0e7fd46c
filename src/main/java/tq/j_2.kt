package tq

import com.obralin.youcaichuguo.CalendarEvent
import permission.PermissionResult

/**
 * The event as saved by tq.h_2, carrying the id the calendar provider gave it.
 */
class j_2(private val event: CalendarEvent) : PermissionResult {
    fun a(): CalendarEvent = event
}
