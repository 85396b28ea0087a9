/*
 * Checks that the compare.blockCoalescing system property overrides the value ComparisonOptions is
 * constructed with.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PropertiesTest {
    @AfterEach
    void clear() {
        // Cleared after each test so the property does not leak into other tests in the same JVM.
        System.clearProperty("compare.blockCoalescing");
    }

    @Test
    void comparisonOptionsTakeCoalescingFromSystemProperty() {
        assertTrue(new ComparisonOptions(true).getCoalesceNearbyChangeBlocks());
        System.setProperty("compare.blockCoalescing", "false");
        assertFalse(new ComparisonOptions(true).getCoalesceNearbyChangeBlocks());
    }
}
