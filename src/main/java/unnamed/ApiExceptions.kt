/*
 * Exception carrying a message that LoginViewModel passes straight to onFailure.
 */
package unnamed

class ApiExceptions(message: String) : Exception(message) {
}
