/*
 * Supplies OtpViewModel instances to ViewModelProvider from the stored context, repository and
 * preferences. create ignores the requested modelClass and casts to T unchecked.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.otpsubmit.OtpViewModel

class OtpViewModelFactory(
    private val repository: OtpRepository,
    private val context: Context,
    private val preferences: PreferenceProvider,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OtpViewModel(context,repository,preferences) as T
    }


}
