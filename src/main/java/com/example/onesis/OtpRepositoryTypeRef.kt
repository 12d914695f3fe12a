/*
 * Captures OtpRepository as a Kodein type token from this subclass's generic superclass.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.OtpRepository

class OtpRepositoryTypeRef : TypeReference<OtpRepository>()
