package permission

/**
 * Common type of the calendar helper's answers (MapListResult, ErrorResult, EventResult, DeletedEventResult).
 */
interface PermissionResult
