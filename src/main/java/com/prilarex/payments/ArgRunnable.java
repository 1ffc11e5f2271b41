/*
 * Packs a target, an argument, an instance id and a payload into one Runnable so that a call can
 * be queued and run later. The kind field picks which static method receives them: kind 0 goes to
 * PriceFetcher.invokeFetchPrices, kind 1 to Uploader.i, and any other kind, including the 2 set by
 * the second constructor, goes to y_2.i.
 */
package com.prilarex.payments;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.y_2;

public final class ArgRunnable implements Runnable {
   /**
    * Values other than 0 and 1 take the default branch in run, which casts target to y_2 and
    * payload to AdapterErrorType.
    */
   public final int kind;
            public final Object target;
            public final Object arg;
public final int instanceId;
            public final Object payload;

   /**
    * Arguments are stored without checks. The casts in run throw ClassCastException if the types
    * don't match the kind, so kind 0 needs a PriceFetcher target and a String arg.
    */
   public ArgRunnable(int instanceId, int kind, Object target, Object arg, Object payload) {
      this.kind = kind;
            this.target = target;
            this.arg = arg;
this.instanceId = instanceId;
            this.payload = payload;
   }

            /**
             * Kind is fixed at 2, so run always takes the default branch with exactly these
             * argument types.
             */
            public ArgRunnable(y_2 target, AdapterErrorType payload, int instanceId, String arg)
            {
                kind = 2;
                this.target = target;
                this.payload = payload;
                this.instanceId = instanceId;
                this.arg = arg;
            }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
              {
                  int instanceId = this.instanceId;
                  Object payload = this.payload;
                  PriceFetcher.invokeFetchPrices((PriceFetcher)this.target, (String)this.arg, instanceId, payload);
                  return;
              }
         case 1:
              {
                  int instanceId = this.instanceId;
                  Runnable payload = (Runnable)this.payload;
                  Uploader.i((Uploader)this.target, (TransportContext)this.arg, instanceId, payload);
                  return;
              }
         default:
              {
                  int instanceId = this.instanceId;
                   String arg = (String)this.arg;
                  y_2.i((y_2)this.target, (AdapterErrorType)this.payload, instanceId, arg);
                  return;
              }
      }
   }
}
