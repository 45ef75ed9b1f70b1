package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarelor.vpn.manager.bean.LocationInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MapViewModel : ViewModel() {
    private val scope = MainScope()
    private val location = MutableLiveData<LocationInfo?>()
    val locationInfo: LiveData<LocationInfo?> get() = location

    /** Asks the API for the location of ip (empty: the caller's own address); null on failure. */
    fun fetchLocation(ip: String) {
        scope.launch {
            location.value = RetrofitHelper.requestLocationInfoByIp(ParamBuilder.buildIpParams(ip))
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
