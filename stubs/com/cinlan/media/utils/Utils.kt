// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.media.utils

import kotlin.random.Random

object Utils {
    /** A random number for unique conference user names. */
    fun randomNumber(): Int = Random.nextInt(100000, 1000000)
}
