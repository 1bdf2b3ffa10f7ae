package n.a

abstract class g1<out J : d1>(
        @JvmField val h_3: J
) : t_2(), l0, y0 {
    // If the job's state is this node, swap it for i1.g; if the state holds a list, remove this node from it
    override fun dispose() {
        val job = h_3 as h1
        while (true) {
            val state = job.v()
            if (state is g1<*>) {
                // Another node in the state means this one has already been replaced.
                if (state !== this) return
                // A failed swap means the state changed meanwhile; the loop reads it again.
                if (h1.e_3.compareAndSet(job, state, i1.g)) return
            } else {
                if (state is y0 && state.d() != null) k()
                return
            }
        }
    }

    override fun b(): Boolean = true

    override fun d(): m1? = null
}
