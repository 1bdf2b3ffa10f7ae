package n.a

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

open class f0(context: s.o.f, flag: Boolean) : b(context, flag), e0 {

    override suspend fun Y(): Any? = U(this)

    companion object {
        // Returns the completed value, or suspends until the coroutine completes
        @JvmStatic
        suspend fun U(coroutine: f0): Any? {
            while (true) {
                val state = coroutine.v()
                if (state !is y0) {
                    if (state is r_2) throw state.a
                    return i1.a(state)
                }
                if (coroutine.I(state) < 0) continue
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val cont = h1.a(uCont.intercepted(), coroutine)
                    // The handle from M is attached to cont through m0 before r is called.
                    val handle = coroutine.M(false, true, q1(coroutine, cont))
                    cont.g(m0(handle))
                    cont.r()
                }
            }
        }
    }
}
