package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

/**
 * Subclassing keeps the Context type argument readable at runtime for lookup.
 */
class AttendanceViewModelContextRef : TypeReference<Context>()
