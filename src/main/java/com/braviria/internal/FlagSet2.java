package com.braviria.internal;

/**
 * Bit flags; two instances are equal when they share at least one bit.
 */
public final class FlagSet2 {
	public static final FlagSet2 FLAG_2 = new FlagSet2(0b10);
	public static final FlagSet2 FLAG_4 = new FlagSet2(0b100);
	public static final FlagSet2 FLAG_8 = new FlagSet2(0b1000);
	public static final FlagSet2 FLAG_16 = new FlagSet2(0b10000);

	public final int bits;

	public FlagSet2(int bits) {
		this.bits = bits;
	}

	@Override
	public final boolean equals(final Object o) {
		// Equal on any shared bit. For example, 0b110 equals FLAG_2 because 0b110 & 0b10 = 0b10. A
		// zero-bit set equals nothing, not even itself.
		return (o instanceof FlagSet2 && (bits & ((FlagSet2) o).bits) != 0);
	}

	@Override
	public final int hashCode() {
		return bits;
	}
}
