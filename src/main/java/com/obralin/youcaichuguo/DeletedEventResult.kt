package com.obralin.youcaichuguo

import permission.PermissionResult

/**
 * The id of the event CalendarHelper deleted.
 */
class DeletedEventResult(val eventId: String) : PermissionResult
