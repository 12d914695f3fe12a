/*
 * Type token that keeps CompliancesRepository readable at runtime for Kodein lookup.
 */
package com.example.onesis

import com.example.onesis.data.repositries.CompliancesRepository
import org.kodein.di.TypeReference

class ComplianceModelRepositoryRef : TypeReference<CompliancesRepository>()
