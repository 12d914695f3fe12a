/*
 * Type token that keeps MyApi readable at runtime for the repository binding.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.MyApi

class AddInitiativeRepositoryApiRef : TypeReference<MyApi>()
