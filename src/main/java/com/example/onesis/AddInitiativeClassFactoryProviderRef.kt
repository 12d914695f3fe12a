package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

/**
 * Subclassing keeps PreferenceProvider readable at runtime for the untagged lookup.
 */
class AddInitiativeClassFactoryProviderRef : TypeReference<PreferenceProvider>()
