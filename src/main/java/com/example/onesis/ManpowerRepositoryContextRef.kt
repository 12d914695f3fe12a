/*
 * Type token for the Context argument that ManpowerRepositoryBinding resolves.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class ManpowerRepositoryContextRef : TypeReference<Context>()
