package androidx.emoji2.text;

/**
 * A deferred call (merged by the app's shrinker into this package). kind picks the call and the
 * types of target, first and second. Kind 10 (a Yandex bidder's token, target the bidder, first
 * its bid request) belongs to the network adapters, which are not built here, nor are the
 * payments' kinds; so no kind runs yet.
 */
public final class i_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object first;
    public final Object second;

    public i_2(Object target, int kind, Object first, Object second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
    }
}
