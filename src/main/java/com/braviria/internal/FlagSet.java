package com.braviria.internal;

/**
 * Bit flags; two instances are equal when they share at least one bit.
 */
public final class FlagSet {
	/**
	 * Each constant has a single distinct bit, so no two of them are equal.
	 */
	public static final FlagSet FLAG_2 = new FlagSet(0b10);
	public static final FlagSet FLAG_4 = new FlagSet(0b100);
	public static final FlagSet FLAG_8 = new FlagSet(0b1000);
	public static final FlagSet FLAG_16 = new FlagSet(0b10000);

	/**
	 * Public and final: the value is fixed once constructed.
	 */
	public final int bits;

	public FlagSet(int bits) {
		this.bits = bits;
	}

	@Override
	public final boolean equals(final Object o) {
		// Equal on any shared bit. For example, 0b110 equals FLAG_2 because 0b110 & 0b10 = 0b10. A
		// zero-bit set equals nothing, not even itself.
		return (o instanceof FlagSet && (bits & ((FlagSet) o).bits) != 0);
	}

	@Override
	public final int hashCode() {
		return bits;
	}
}
