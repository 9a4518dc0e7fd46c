/*
 * Callback pair: onSuccess takes nothing, onFailure receives a PermissionError.
 */
package permission

interface PermissionCallback {

    fun onSuccess()

    fun onFailure(error: PermissionError)
}
