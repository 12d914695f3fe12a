/*
 * Type token for the Context argument of FinancialReportRepository.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class FinancialReportRepositoryContextRef : TypeReference<Context>()
