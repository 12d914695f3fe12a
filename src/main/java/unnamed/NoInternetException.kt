package unnamed

/**
 * Raised by NetworkConnectionInterceptor, carrying a message meant for display.
 */
class NoInternetException(message: String): Exception(message)
