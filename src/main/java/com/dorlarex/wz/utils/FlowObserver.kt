/*
 * Backs both view models' getStateFlow; collection lives in the owner's lifecycleScope, so it
 * stops when the owner is destroyed.
 */
package com.dorlarex.wz.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects a flow on the main thread and hands each value on once the owner is at least started;
 * a value is handed on once, not again when the owner restarts.
 */
object FlowObserver {
    fun <T> observe(owner: LifecycleOwner, flow: Flow<T>, block: (T) -> Unit) {
        owner.lifecycleScope.launch {
            // Values arriving while the owner is stopped wait here until it starts again.
            flow.collect { owner.lifecycle.withStarted { block(it) } }
        }
    }
}
