/*
 * Captures PreferenceProvider as a Kodein type token, read from the generic superclass.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

class PreferenceProviderTypeRef : TypeReference<PreferenceProvider>()
