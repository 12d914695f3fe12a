/*
 * Type token that keeps MyNewApi readable at runtime for the repository lookup.
 */
package com.example.onesis

import com.example.onesis.data.network.MyNewApi
import org.kodein.di.TypeReference

class FinancialReportRepositoryNewApiRef : TypeReference<MyNewApi>()
