/*
 * Type token for the MyApi argument that CompliancesRepositoryBinding resolves.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.MyApi

class CompliancesRepositoryApiRef : TypeReference<MyApi>()
