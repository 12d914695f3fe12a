/*
 * Type token for the Context argument that CompliancesRepositoryBinding resolves.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class CompliancesRepositoryContextRef : TypeReference<Context>()
