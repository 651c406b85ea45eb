/*
 * An Exception subclass with a message, stored by tasks as their error.
 */
package rs.core

class RsError(message: String) : Exception(message)
