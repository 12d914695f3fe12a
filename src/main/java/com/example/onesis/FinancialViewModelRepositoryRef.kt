/*
 * Type token for the FinancialReportRepository that the financial view-model factory needs.
 */
package com.example.onesis

import com.example.onesis.data.repositries.FinancialReportRepository
import org.kodein.di.TypeReference

class FinancialViewModelRepositoryRef : TypeReference<FinancialReportRepository>()
