/* Stand-in for DT Exchange's impression data (an ad service's SDK, not served): an undisclosed price. */
package com.fyber.inneractive.sdk.external;

public class ImpressionData
{
    public static class Pricing
    {
        public String getCurrency() { return "USD"; }

        public double getValue() { return 0; }
    }

    private final Pricing pricing = new Pricing();

    public String getCreativeId() { return "dt-creative"; }

    public Pricing getPricing() { return pricing; }
}
