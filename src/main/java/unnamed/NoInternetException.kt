package unnamed

import java.io.IOException

/**
 * Raised by NetworkConnectionInterceptor, carrying a message meant for display. An IOException, so
 * OkHttp hands it to the caller instead of rethrowing it on its worker thread.
 */
class NoInternetException(message: String): IOException(message)
