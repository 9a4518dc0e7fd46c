package permission

/**
 * An error code and its message, as passed to the Flutter result's error call.
 */
class PermissionError(val code: String, val message: String)
