/*
 * Type token that keeps Context visible at runtime for the factory's lookup.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class AddInitiativeClassFactoryContextRef : TypeReference<Context>()
