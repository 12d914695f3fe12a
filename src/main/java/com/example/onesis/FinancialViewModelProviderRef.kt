/*
 * Type token for the PreferenceProvider handed to FinancialViewModelFactory.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.PreferenceProvider

class FinancialViewModelProviderRef : TypeReference<PreferenceProvider>()
