package ads.mediation.bridge

/** A key under which a value is provided to what reads it (compose.KeyValue, compose.Evaluator); [a]: its owner or default. */
open class CacheProvider(@JvmField val a: Any?)
