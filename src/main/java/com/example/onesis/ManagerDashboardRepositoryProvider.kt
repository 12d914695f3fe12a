/*
 * Creates a ManagerDashboardRepository for the Kodein container. It resolves the MyApi and Context
 * bindings from the receiver by type and passes them to the constructor in that order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.ManagerDashboardRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.MyApi

object ManagerDashboardRepositoryProvider : (NoArgSimpleBindingKodein<Any?>) -> ManagerDashboardRepository {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): ManagerDashboardRepository {
        val api = receiver.instance<MyApi>()
        val context = receiver.instance<Context>()
        return ManagerDashboardRepository(api, context)
    }
}
