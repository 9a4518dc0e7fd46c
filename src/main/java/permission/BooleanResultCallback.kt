/*
 * A fun interface, so Kotlin callers can pass a lambda.
 */
package permission

/**
 * The answer to a permission request: true when every permission asked for is granted.
 */
fun interface BooleanResultCallback {
    fun onResult(granted: Boolean)
}
