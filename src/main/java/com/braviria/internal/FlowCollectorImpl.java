/*
 * Drains an EventListener's pending queue each time its flow emits; the emitted value itself is
 * never read.
 */
package com.braviria.internal;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowCollectorImpl implements FlowCollector {
	public FlowCollectorImpl(EventListener listener) {
		this.queue = listener;
	}

	public final EventListener queue;

	// Marks the listener ready and hands over all events queued so far.
	@Nullable
	@Override
	public final Object emit(Object pairObj, @NotNull Continuation continuation) {
		// Set before draining and outside the lock, so only the act of emitting matters here, not
		// what was emitted.
		queue.ready = true;
		Unit result;
		synchronized (queue.pending) {
			// Holding the pending list's monitor keeps other code that locks on it from adding
			// events while the list is handled and cleared.
			for (final EventBase event : (ArrayList<EventBase>) queue.pending) {
				queue.handle(event);
			}
			queue.pending.clear();
			result = Unit.INSTANCE;
		}
		return result;
	}
}
