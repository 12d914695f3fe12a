/*
 * Sets up the app-wide Kodein dependency container in the Application subclass. The interceptor,
 * APIs, preferences and repositories are bound as singletons shared across the app, while each
 * view-model factory is bound as a provider. Classes reach these bindings through KodeinAware.
 * Kodein resolves dependencies when they are retrieved, so the order of the bindings does not set
 * the order of construction.
 */
package com.example.onesis

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import unnamed.LoginViewModelFactory
import unnamed.NetworkConnectionInterceptor
import unnamed.MyApi
import unnamed.PreferenceProvider
import unnamed.LoginRepository
import unnamed.OtpRepository
import unnamed.OtpViewModelFactory
import com.example.onesis.data.network.MyNewApi
import com.example.onesis.data.repositries.AttendanceRepository
import com.example.onesis.data.repositries.EnergyRepository
import com.example.onesis.data.repositries.FinancialReportRepository
import com.example.onesis.data.repositries.Addinitiativerepository
import com.example.onesis.data.repositries.CompliancesRepository
import com.example.onesis.data.repositries.Manpowerrepository
import com.example.onesis.data.repositries.FormRepository
import com.example.onesis.data.repositries.ManagerDashboardRepository
import com.example.onesis.manager.attendance.AttendanceViewModelFactory
import com.example.onesis.manager.energyreading.EnergyViewModelFactory
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModelFactory
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeClassFactory
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerModelFactory
import com.example.onesis.manager.castForm.FormViewModelFactory
import com.example.onesis.manager.companyManagerActivity.CompanyManagerViewModelFactory

class Application : android.app.Application(), KodeinAware {
    /**
     * Kodein.lazy builds the container only when kodein is first read, not while the Application
     * is constructed. A bare bind() takes its type from the creator's result, so two bindings that
     * yield the same type would clash.
     */
    override val kodein = Kodein.lazy {
        import(androidXModule(this@Application))

        // instance() looks up the constructor argument in this container by the type it expects.
        bind() from singleton { NetworkConnectionInterceptor(instance()) }
        bind() from singleton(creator = MyApiProvider)
        bind() from singleton(creator = MyNewApiProvider)
        bind() from singleton(creator = PreferenceProviderProvider)
        bind() from singleton(creator = LoginRepositoryProvider)
        // Unlike singleton, provider calls its creator on every retrieval, so each request for a
        // view-model factory gets a new object.
        bind() from provider(LoginViewModelFactoryProvider)
        bind() from singleton(creator = OtpRepositoryProvider)
        bind() from provider(OtpViewModelFactoryBinding)
        // Both arguments are resolved by parameter type when the repository is first requested,
        // and that one repository is then reused.
        bind() from singleton { AttendanceRepository(instance(), instance()) }
        bind() from provider(AttendanceViewModelBinding)
        bind() from singleton(creator = EnergyRepositoryBinding)
        bind() from provider(EnergyViewModelBinding)
        bind() from singleton(creator = FinancialReportRepositoryBinding)
        bind() from provider(FinancialViewModelBinding)
        bind() from singleton(creator = AddInitiativeRepositoryBinding)
        bind() from provider(AddInitiativeClassFactoryBinding)
        bind() from singleton(creator = CompliancesRepositoryBinding)
        bind() from provider(ComplianceModelBinding)
        bind() from singleton(creator = ManpowerRepositoryBinding)
        bind() from provider(ManpowerModelFactoryProvider)
        bind() from singleton(creator = FormRepositoryProvider)
        bind() from provider(FormViewModelFactoryProvider)
        bind() from singleton(creator = ManagerDashboardRepositoryProvider)
        bind() from provider(CompanyManagerViewModelFactoryProvider)
    }
}
