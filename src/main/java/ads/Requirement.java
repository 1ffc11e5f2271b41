package ads;

/**
 * An entry that is either required or optional; RequirementComparator sorts the required first.
 */
public interface Requirement {
    /**
     * What RequirementComparator reads to place this entry among the required first.
     */
    boolean isRequired();
}
