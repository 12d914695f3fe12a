/*
 * Type token for the untagged Addinitiativerepository lookup when building the initiative factory.
 */
package com.example.onesis

import com.example.onesis.data.repositries.Addinitiativerepository
import org.kodein.di.TypeReference

class AddInitiativeClassFactoryRepositoryRef : TypeReference<Addinitiativerepository>()
