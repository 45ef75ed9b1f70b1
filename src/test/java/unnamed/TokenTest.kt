package unnamed

import com.brarelor.vpn.manager.bean.TokenResultBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import testutil.AppTest
import kotlin.concurrent.thread

class TokenTest : AppTest() {
    private fun token(expiresInMs: Long, value: String = "held") =
        TokenResultBean().apply { loseEfficacyTime = System.currentTimeMillis() + expiresInMs; encrypt = value }

    private fun nodeList() = runBlocking { RetrofitHelper.requestNodeList(ParamBuilder.buildSoftwareParams()) }

    @Test
    fun expiryRules() {
        // isTokenExpired: the saved token only, 5 s early
        AppSessionStore.token = token(60_000)
        // The test expects true here, since this token was set in memory but not saved.
        assertTrue(AppSessionStore.isTokenExpired())
        AppSessionStore.saveToken(token(4_000))
        // 4 s left is within the 5 s margin, so the token counts as expired; 10 s left is not.
        assertTrue(AppSessionStore.isTokenExpired())
        AppSessionStore.saveToken(token(10_000))
        assertFalse(AppSessionStore.isTokenExpired())
        // isTokenInvalid: the token in memory, to the millisecond; true means it must be renewed
        AppSessionStore.token = token(2_000)
        // 2 s left still counts as valid, since this check has no margin.
        assertFalse(AppSessionStore.isTokenInvalid())
        AppSessionStore.token = token(-1)
        assertTrue(AppSessionStore.isTokenInvalid())
        AppSessionStore.token = null
        assertTrue(AppSessionStore.isTokenInvalid())
    }

    @Test
    fun anExpiredTokenIsRenewedBeforeTheRequestWhichThenSucceeds() {
        // Expired 1 s ago, so the request must renew it first, and the new token is expected both
        // held and saved.
        AppSessionStore.token = token(-1_000, "stale")

        assertEquals(8, nodeList()!!.size)
        val renewed = AppSessionStore.token!!
        assertNotEquals("stale", renewed.encrypt)
        assertEquals(renewed.encrypt, AppSessionStore.loadToken()!!.encrypt)
    }

    @Test
    fun blockingRequestStoresOnlyATokenTheServerGives() {
        AppSessionStore.token = null
        // Makes the next token request fail, after which neither memory nor storage may hold a
        // token.
        server.failNext("api/token")
        thread { RetrofitHelper.requestTokenBlocking() }.join()
        assertNull(AppSessionStore.token)
        assertNull(AppSessionStore.loadToken())

        thread { RetrofitHelper.requestTokenBlocking() }.join()
        val held = AppSessionStore.token!!
        assertEquals(held.encrypt, AppSessionStore.loadToken()!!.encrypt)
        assertTrue(held.loseEfficacyTime > System.currentTimeMillis())
        // the server takes it: the next request goes through with it, nothing renewed
        assertEquals(8, nodeList()!!.size)
        // The same object is still held, so no renewal took place.
        assertSame(held, AppSessionStore.token)
    }
}
