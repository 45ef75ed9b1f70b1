package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brarelor.vpn.manager.bean.NodeItemBean

/**
 * Home screen view model, registered under "KEY_VPN_HOME". Choose location sets selectedNode;
 * the home screen observes the same LiveData as updateSelectedNode.
 */
class VpnMainViewModel : ViewModel() {
    val selectedNode = MutableLiveData<NodeItemBean?>()
    val updateSelectedNode: LiveData<NodeItemBean?> get() = selectedNode
}
