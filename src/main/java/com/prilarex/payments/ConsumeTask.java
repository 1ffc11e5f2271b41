/*
 * Holds a PaymentSystem, a token and a delay so a consume step can run later: kind 0 calls
 * invokeConsumePurchase, and any other kind calls invokeConsumeRetry.
 */
package com.prilarex.payments;

public final class ConsumeTask implements Runnable {
   public final int kind;
            public final PaymentSystem system;
            public final String token;
/**
 * Passed unchanged to whichever method kind selects; run itself never waits on it.
 */
public final int delay;

   public ConsumeTask(PaymentSystem system, String token, int delay, int kind) {
      this.kind = kind;
            this.system = system;
            this.token = token;
this.delay = delay;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
              {
                  String token = this.token;
                  int delay = this.delay;
                  PaymentSystem.invokeConsumePurchase(this.system, token, delay);
                  return;
              }
         default:
              {
                  String token = this.token;
                  int delay = this.delay;
                  PaymentSystem.invokeConsumeRetry(this.system, token, delay);
                  return;
              }
      }
   }
}
