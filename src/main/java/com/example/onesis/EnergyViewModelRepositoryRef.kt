/*
 * Type token that keeps EnergyRepository readable at runtime for the view-model binding.
 */
package com.example.onesis

import com.example.onesis.data.repositries.EnergyRepository
import org.kodein.di.TypeReference

class EnergyViewModelRepositoryRef : TypeReference<EnergyRepository>()
