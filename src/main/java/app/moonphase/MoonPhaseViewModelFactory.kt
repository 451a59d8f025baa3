package app.moonphase

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the moon calendar's view model with the context it reads the addresses with. */
class MoonPhaseViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MoonPhaseViewModel(context.applicationContext) as T
    }
}
