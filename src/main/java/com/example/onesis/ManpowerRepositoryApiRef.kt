/*
 * Type token for the MyApi argument that ManpowerRepositoryBinding resolves.
 */
package com.example.onesis

import org.kodein.di.TypeReference
import unnamed.MyApi

class ManpowerRepositoryApiRef : TypeReference<MyApi>()
