/*
 * Type token for the PreferenceProvider handed to EnergyViewModelFactory.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

class EnergyViewModelProviderRef : TypeReference<PreferenceProvider>()
