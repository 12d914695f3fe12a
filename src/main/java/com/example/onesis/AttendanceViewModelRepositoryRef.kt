package com.example.onesis

import com.example.onesis.data.repositries.AttendanceRepository
import org.kodein.di.TypeReference

/**
 * Subclassing keeps the AttendanceRepository type argument readable at runtime for lookup.
 */
class AttendanceViewModelRepositoryRef : TypeReference<AttendanceRepository>()
