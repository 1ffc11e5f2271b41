package games.my.mrgs.internal.lifecycle;

/**
 * The activity lifecycle events the watcher records.
 */
enum LifecycleEvent {
    /**
     * Creation, state saving and destruction have no event here.
     */
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP
}
