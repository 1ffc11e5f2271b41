package app.work.state;

/** What a piece of work is started with besides its token. */
public final class WorkExtras {
}
