/*
 * Type token for the Context handed to EnergyViewModelFactory.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class EnergyViewModelContextRef : TypeReference<Context>()
