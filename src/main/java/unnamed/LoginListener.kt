/*
 * Callbacks that LoginViewModel uses to report a login attempt: onStarted first, then success,
 * failure or session expiry.
 */
package unnamed

interface LoginListener {

    fun onStarted()

    fun onSuccess(message:String)

    fun onFailure(message: String)

    fun onSessionExpired(message: String)
}
