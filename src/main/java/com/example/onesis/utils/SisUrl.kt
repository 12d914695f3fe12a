/*
 * Gives the API base URL, re-reading the onesis.baseUrl system property on every access and
 * falling back to a fixed default.
 */
package com.example.onesis.utils

object SisUrl {
     val BaseURL: String
          get() = System.getProperty("onesis.baseUrl") ?: "https://portal.service.example/api/v2/public/index.php/"
}
