/*
 * Supplies LoginViewModel instances to ViewModelProvider using the context, repository and
 * preferences it was built with. The requested modelClass is ignored.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory(
    private val repository: LoginRepository,
    private val context: Context,
    private val preferences: PreferenceProvider,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(context,repository,preferences) as T
    }


}
