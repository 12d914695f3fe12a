/*
 * Type token for the untagged PreferenceProvider lookup behind ComplianceModelFactory.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

class ComplianceModelProviderRef : TypeReference<PreferenceProvider>()
