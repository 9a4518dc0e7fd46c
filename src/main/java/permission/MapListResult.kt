/*
 * Carries a list of string-keyed maps as a PermissionResult.
 */
package permission

class MapListResult(val list: List<Map<String, Any?>>): PermissionResult
