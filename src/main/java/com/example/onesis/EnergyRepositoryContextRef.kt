/*
 * Type token for the Context argument that EnergyRepositoryBinding resolves.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class EnergyRepositoryContextRef : TypeReference<Context>()
