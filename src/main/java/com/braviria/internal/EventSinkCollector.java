/*
 * Translates ad events from a coroutine flow into named events sent to an AptAdJsInterface sink.
 * Each emitted value is cast to AdEvent and tested against five types in order; only the first
 * matching branch sends anything, and an event matching none of them is dropped without a send.
 */
package com.braviria.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventSinkCollector implements FlowCollector {
	public final AptAdJsInterface sink;

	public EventSinkCollector(final AptAdJsInterface sink) {
		this.sink = sink;
	}

	@Override
	public final Object emit(final Object eObj, final Continuation continuation) {
		final var e = (AdEvent) eObj;
		if (e instanceof AptErrorResult) {
			sink.sendEvent(new AdCloseEvent());
		} else if (e instanceof NativeEvent) {
			sink.sendEvent(new OnScreenEvent());
		} else if (e instanceof DefaultNativeEvent) {
			sink.sendEvent(new OffScreenEvent());
		} else if (e instanceof OrientationChangeEvent) {
			sink.sendEvent(new OrientationEvent((OrientationChangeEvent) e));
		} else if (e instanceof UrlEvent) {
			sink.sendEvent(new UrlOpenEvent((UrlEvent) e));
		}
		return Unit.INSTANCE;
	}
}
