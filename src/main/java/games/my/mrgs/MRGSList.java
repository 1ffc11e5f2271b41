package games.my.mrgs;

import java.util.ArrayList;

/**
 * analog of NSMutableArray, the list counterpart of {@link MRGSMap}
 */
public class MRGSList extends ArrayList<Object> {
    /**
     * Fixed, so archived lists still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
