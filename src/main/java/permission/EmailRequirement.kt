/*
 * Holds an email id string with a read-only required flag.
 */
package permission

class EmailRequirement(val emailId: String, val isRequired: Boolean)
