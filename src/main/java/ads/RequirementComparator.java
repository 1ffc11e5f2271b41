/*
 * Sorts required requirements ahead of non-required ones, and compares two with the same flag as
 * equal.
 */
package ads;

import java.util.Comparator;

public final class RequirementComparator implements Comparator<Requirement> {
    @Override
    public final int compare(Requirement left, Requirement right) {
        boolean leftRequired = left.isRequired();
        boolean rightRequired = right.isRequired();

        if (leftRequired == rightRequired) {
            return 0;
        } else {
            // A required left with an optional right gives -1, so left comes first.
            return rightRequired ? 1 : -1;
        }
    }
}
