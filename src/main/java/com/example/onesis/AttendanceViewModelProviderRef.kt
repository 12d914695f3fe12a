package com.example.onesis

import unnamed.PreferenceProvider
import org.kodein.di.TypeReference

/**
 * Subclassing keeps the PreferenceProvider type argument readable at runtime for lookup.
 */
class AttendanceViewModelProviderRef : TypeReference<PreferenceProvider>()
