/*
 * Supplies a new Gson each time it is invoked, as a lazy initializer.
 */
package app.cache

import com.google.gson.Gson

object GsonProvider : Function0<Gson> {
    override fun invoke(): Gson = Gson()

}
