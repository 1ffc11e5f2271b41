/*
 * Immutable value holding a view's current edges (left, top, right, bottom) and its previous
 * edges, with equals, hashCode and toString computed over all eight ints.
 */
package com.braviria.internal;

public final class ViewSizeChanges {
	public final int oldBottom;
	public final int oldLeft;
	public final int oldRight;
	public final int oldTop;

	/**
	 * The four current edges come first, then the four previous ones in the same
	 * left-top-right-bottom order; swapping the two groups silently stores the wrong values.
	 */
	public ViewSizeChanges(
			final int left,
			final int top,
			final int right,
			final int bottom,
			final int oldLeft,
			final int oldTop,
			final int oldRight,
			final int oldBottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.oldLeft = oldLeft;
		this.oldTop = oldTop;
		this.oldRight = oldRight;
		this.oldBottom = oldBottom;
	}

	public final int left;

	public final int top;

	public final int right;

	public final int bottom;

	/**
	 * Two instances are equal only when all eight coordinates match, checked field by field.
	 */
	@Override
	public final boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof ViewSizeChanges))
			return false;
		ViewSizeChanges that = (ViewSizeChanges) other;
		if (left != that.left)
			return false;
		if (top != that.top)
			return false;
		if (right != that.right)
			return false;
		if (bottom != that.bottom)
			return false;
		if (oldLeft != that.oldLeft)
			return false;
		if (oldTop != that.oldTop)
			return false;
		if (oldRight != that.oldRight)
			return false;
		if (oldBottom != that.oldBottom)
			return false;
		return true;
	}

	/**
	 * Folds the fields in constructor order with multiplier 31 and int overflow: left=1 with every
	 * other field 0 gives 31^7, which wraps to 1742810335.
	 */
	@Override
	public final int hashCode() {
		var rVar = Integer.hashCode(left);
		rVar = rVar * 31 + Integer.hashCode(top);
		rVar = rVar * 31 + Integer.hashCode(right);
		rVar = rVar * 31 + Integer.hashCode(bottom);
		rVar = rVar * 31 + Integer.hashCode(oldLeft);
		rVar = rVar * 31 + Integer.hashCode(oldTop);
		rVar = rVar * 31 + Integer.hashCode(oldRight);
		return rVar * 31 + Integer.hashCode(oldBottom);
	}

	@Override
	public final String toString() {
		// Example output: ViewSizeChanges(left=0, top=0, right=10, bottom=20, oldLeft=0, oldTop=0,
		// oldRight=5, oldBottom=5).
		var sb = new StringBuilder();
		sb.append("ViewSizeChanges(left=");
		sb.append(left);
		sb.append(", top=");
		sb.append(top);
		sb.append(", right=");
		sb.append(right);
		sb.append(", bottom=");
		sb.append(bottom);
		sb.append(", oldLeft=");
		sb.append(oldLeft);
		sb.append(", oldTop=");
		sb.append(oldTop);
		sb.append(", oldRight=");
		sb.append(oldRight);
		sb.append(", oldBottom=");
		sb.append(oldBottom);
		sb.append(')');
		return sb.toString();
	}
}
