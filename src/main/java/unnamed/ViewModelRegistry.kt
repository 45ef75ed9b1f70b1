package unnamed

import androidx.lifecycle.ViewModel

/** View models shared between screens, by key. */
object ViewModelRegistry {
    val models = HashMap<String, ViewModel>()

    fun register(key: String, vm: ViewModel) {
        models[key] = vm
    }

    inline fun <reified T> getViewModel(key: String): T? = models[key] as? T
}
