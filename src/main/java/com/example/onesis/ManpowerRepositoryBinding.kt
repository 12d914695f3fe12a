/*
 * Makes a Manpowerrepository for Kodein. It looks up MyApi and then Context in the direct
 * container and passes both to the two-argument constructor.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.Manpowerrepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

internal object ManpowerRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> Manpowerrepository {
    override operator fun invoke(receiver: NoArgSimpleBindingKodein<out Any?>): Manpowerrepository {
        // This cast throws when the receiver is not DKodeinAware.
        val dkodein = (receiver as DKodeinAware).dkodein
        val api: MyApi = dkodein.Instance(TT(ManpowerRepositoryApiRef()), null)
        val context: Context = dkodein.Instance(TT(ManpowerRepositoryContextRef()), null)
        return Manpowerrepository(api, context)
    }

}
