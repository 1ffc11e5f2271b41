/*
 * Bundles a boolean flag with one target object for two roles. As a Consumer it passes a Map
 * configuration, the application target and the flag to MRGSApplicationImpl.handleMapResult. As a
 * LazyValue it passes the String target and the flag to BidMachine.i and returns the result. Each
 * method casts target for its own role, so only the one matching the constructor used can run.
 */
package games.my.mrgs.internal;

import games.my.mrgs.utils.optional.Consumer;

import io.bidmachine.BidMachine;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.Map;

public final class BidMachineConfigTask implements Consumer, LazyValue {

    public final Object target;
    public final boolean flag;

    public BidMachineConfigTask(boolean flag, String target) {
        this.flag = flag;
        this.target = target;
    }

    public BidMachineConfigTask(MRGSApplicationImpl application, boolean flag) {
        this.target = application;
        this.flag = flag;
    }

    @Override
    public void accept(Object obj) {
        Map configuration = (Map) obj;
        MRGSApplicationImpl.handleMapResult((MRGSApplicationImpl) this.target, this.flag, configuration);
    }

    @Override
    public Object get() {
        boolean flag = this.flag;
        return BidMachine.i((String) this.target, flag);
    }
}
