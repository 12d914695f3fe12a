/*
 * Creates an OtpRepository for the Kodein container. It resolves the MyApi and Context bindings
 * from the receiver and passes them to the repository's constructor.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.MyApi
import unnamed.OtpRepository

object OtpRepositoryProvider : (NoArgSimpleBindingKodein<Any?>) -> OtpRepository {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): OtpRepository {
        val api = receiver.instance<MyApi>()
        val context = receiver.instance<Context>()
        return OtpRepository(api, context)
    }
}
