// Stand-in for an obfuscated Kotlin standard library name: lazy(initializer), handed on to kotlin.LazyKt.
package kotlin;

import kotlin.jvm.functions.Function0;

public final class a_2 {
    public static v4.ServiceHolder b(Function0<?> initializer) {
        Lazy<?> lazy = LazyKt.lazy(initializer);
        return new v4.ServiceHolder() {
            public Object getValue() { return lazy.getValue(); }
            public boolean isInitialized() { return lazy.isInitialized(); }
        };
    }
}
