/*
 * Compares media entries in one of two modes picked by kind. Kind 0 orders pairs whose second
 * element is a MediaFileTag by how far the tag's width-times-height area lies from a reference
 * value taken from context, closest first, and logs both distances. Any other kind compares two
 * Long values obtained from the items and the context through Comparisons.compareValues.
 */
package media;

import android.util.Pair;

import com.explorestack.iab.vast.tags.MediaFileTag;
import com.yandex.div.core.view2.divs.l0_2;
import com.yandex.div.json.expressions.e_2;
import com.yandex.div2.L3_2;

import cache.VastLog;

import compare.Comparisons;

import java.util.Comparator;

public final class MediaComparator implements Comparator {
    public final int kind;
    public final Object context;

    public MediaComparator(Object obj, int i) {
        this.kind = i;
        this.context = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Pair pair = (Pair) obj;
                Pair pair2 = (Pair) obj2;
                // Example: 640x360 gives an area of 230400, so against a reference of 250000 the
                // distance is 19600, and it sorts before a tag at distance 30000.
                int areaObj1 = Math.abs((((MediaFileTag) pair.second).e("width") * ((MediaFileTag) pair.second).e("height")) - com.explorestack.iab.vast.processor.a_2.a((com.explorestack.iab.vast.processor.a_2) context));
                int areaObj2 = Math.abs((((MediaFileTag) pair2.second).e("width") * ((MediaFileTag) pair2.second).e("height")) - com.explorestack.iab.vast.processor.a_2.a((com.explorestack.iab.vast.processor.a_2) context));
                VastLog.log("DefaultMediaPicker", "AreaComparator: obj1 - %d, obj2 - %d", new Object[]{Integer.valueOf(areaObj1), Integer.valueOf(areaObj2)});
                if (areaObj1 < areaObj2) {
                    return -1;
                }
                return areaObj1 > areaObj2 ? 1 : 0;
            default:
                e_2 order1 = ((L3_2) obj).d;
                l0_2 holder = (l0_2) context;
                return Comparisons.compareValues((Long) order1.a(holder.k), (Long) ((L3_2) obj2).d.a(holder.k));
        }
    }
}
