/*
 * Wraps a PermissionError so it can serve as a PermissionResult.
 */
package permission

class ErrorResult(val error: PermissionError): PermissionResult
