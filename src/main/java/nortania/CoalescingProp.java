/*
 * Experimental boolean property, default true, for coalescing line blocks separated by whitespace.
 */
package nortania;

import com.miratra.q.core.prop.BooleanProp;
import com.miratra.q.core.prop.QPropDescB;

class CoalescingProp extends @QPropDescB(key = "compare.blockCoalescing", def = true, experimental = true, desc = "Coalesce line blocks separated only by whitespace.") BooleanProp {
}
