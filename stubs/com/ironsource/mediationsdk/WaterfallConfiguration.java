/* Stand-in for ironSource's waterfall floor (an ad service's SDK, not served). */
package com.ironsource.mediationsdk;

public class WaterfallConfiguration
{
    public final double floor;

    private WaterfallConfiguration(double floor) { this.floor = floor; }

    public static WaterfallConfiguration empty() { return new WaterfallConfiguration(0); }

    public static Builder builder() { return new Builder(); }

    public static class Builder
    {
        private double floor;

        public Builder setFloor(double floor)
        {
            this.floor = floor;
            return this;
        }

        public WaterfallConfiguration build() { return new WaterfallConfiguration(floor); }
    }
}
