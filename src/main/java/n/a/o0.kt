package n.a

abstract class o0 : x_2() {
    @JvmField var f = 0L // use count, raised by t0 and lowered by q0 in steps of r0
    @JvmField var g = false // set once a use with flag == false was counted
    @JvmField var h_3: n.a.a.b<i0<*>>? = null

    fun s0(task: i0<*>) {
        val queue = h_3 ?: n.a.a.b<i0<*>>().also { this.h_3 = it }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        // The mask wraps only for power-of-two sizes, which doubling preserves: with 16 slots,
        // tail 15 wraps to 0.
        queue.c = (tail + 1) and (elements.size - 1)
        val head = queue.b
        // An empty queue also has head equal to tail, so a full one must grow now.
        if (queue.c == head) {
            // Ring buffer is full: double it, copying from head to the end, then from the start up to head
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            // With 8 slots and head 3, old 3..7 land at 0..4 and old 0..2 at 5..7; head becomes 0,
            // tail 8.
            elements.copyInto(grown, destinationOffset = elements.size - head, endIndex = head)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    // checks if there are tasks in queue and runs one
    fun v0(): Boolean {
        val queue = h_3 ?: return false
        val head = queue.b
        var task: i0<*>? = null
        // Head equal to tail means the queue is empty.
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            // Cleared so the array no longer holds the task.
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as i0<*>
        }
        if (task != null) {
            task.run()
            return true
        }
        return false
    }

    open fun shutdown() {}

    // releases one use; shuts down once the count drops to zero and g is set
    fun q0(flag: Boolean) {
        // With g set, shutdown runs once the count drops to zero or below.
        f -= r0(flag)
        if (f > 0)
            return
        if (g)
            shutdown()
    }

    // weight of one use: 1 shl 32 when flag is set, else 1
    fun r0(flag: Boolean) = if (flag) 0x100000000L else 1L

    fun t0(flag: Boolean) {
        // Flagged uses count in the upper 32 bits: two t0(false) and one t0(true) give
        // 0x100000002.
        f += r0(flag)
        if (!flag)
            g = true
    }

    // true while at least one use weighted with r0(true) is counted
    fun u0() = f >= r0(true)
}
