/*
 * Type token for the first MyApi lookup in FinancialReportRepositoryBinding.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.MyApi

class FinancialReportRepositoryApiRef : TypeReference<MyApi>()
