/*
 * Forwards each pair emitted by a flow to EventTracker.trackError, passing the first element as a
 * ServerMessage and the second as an AdException.
 */
package com.braviria.internal;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusFlowCollector implements FlowCollector {
	public StatusFlowCollector(EventTracker target) {
		this.target = target;
	}

	public final EventTracker target;

	@Nullable
	@Override
	public final Object emit(Object statusObj, @NotNull Continuation continuation) {
		// The pair must hold a ServerMessage and an AdException, or the casts throw.
		final var status = (Pair) statusObj;
		target.trackError((ServerMessage) status.getFirst(), (AdException) status.getSecond());
		// Returns Unit at once, because tracking runs synchronously inside emit.
		return Unit.INSTANCE;
	}
}
