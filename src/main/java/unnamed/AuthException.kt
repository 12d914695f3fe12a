/*
 * Exception whose message LoginViewModel passes to onSessionExpired instead of onFailure.
 */
package unnamed

class AuthException(message: String) : Exception(message) {
}
