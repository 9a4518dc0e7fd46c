package permission

/**
 * Common type of the calendar helper's answers (MapListResult, ErrorResult, tq.j_2, tq.f).
 */
interface PermissionResult
