package com.obralin.youcaichuguo

import permission.PermissionResult

/**
 * The event as saved by CalendarHelper, carrying the id the calendar provider gave it.
 */
class EventResult(val event: CalendarEvent) : PermissionResult
