package holders

/** Holds the callback a font request answers (TaskRunnable kind 11 hands it the font). */
class CallbackHolder(@JvmField val callback: Any?)
