package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.MyApi

/**
 * The subclass keeps MyApi readable at runtime for the Kodein lookup.
 */
class EnergyRepositoryApiRef : TypeReference<MyApi>()
