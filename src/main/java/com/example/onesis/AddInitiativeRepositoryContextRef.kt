/*
 * Type token for the untagged Context lookup that feeds Addinitiativerepository.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.TypeReference

class AddInitiativeRepositoryContextRef : TypeReference<Context>()
