package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

/**
 * Anonymous subclassing keeps PreferenceProvider readable at runtime for the untagged lookup.
 */
class AddInitiativeClassFactoryProviderRef : TypeReference<PreferenceProvider>()
