package com.norrano.laucher.event

/**
 * Sent on RxBus; type says what happened ("install" when a package was added or removed).
 */
data class ControlEvent(val type: String)
