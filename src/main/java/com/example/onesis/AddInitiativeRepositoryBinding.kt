/*
 * Creates an Addinitiativerepository when Kodein asks for one. It resolves MyApi and then Context
 * through the direct container and hands both to the constructor in that order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.Addinitiativerepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

internal object AddInitiativeRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> Addinitiativerepository {
    override operator fun invoke(receiver: NoArgSimpleBindingKodein<out Any?>): Addinitiativerepository {
        // If this cast fails, the binding stops before either lookup runs.
        val dkodein = (receiver as DKodeinAware).dkodein
        val api: MyApi = dkodein.Instance(TT(AddInitiativeRepositoryApiRef()), null)
        val context: Context = dkodein.Instance(TT(AddInitiativeRepositoryContextRef()), null)
        return Addinitiativerepository(api, context)
    }

}
