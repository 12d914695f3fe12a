/*
 * Type token for the Context handed to FinancialViewModelFactory.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class FinancialViewModelContextRef : TypeReference<Context>()
