/*
 * Captures Context as a Kodein type token, read from this subclass's generic superclass.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeRef : TypeReference<Context>()
