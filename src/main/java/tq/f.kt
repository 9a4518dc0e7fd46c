package tq

import permission.PermissionResult

/**
 * The id of the event tq.h_2 deleted.
 */
class f(private val eventId: String) : PermissionResult {
    fun a(): String = eventId
}
