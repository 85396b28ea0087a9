package nortania;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PropertiesTest {
    @AfterEach
    void clear() {
        System.clearProperty("compare.blockCoalescing");
        System.clearProperty("toolbar.popupLongClickTimeout");
        System.clearProperty("toolbar.popupSymbol");
    }

    @Test
    void comparisonOptionsTakeCoalescingFromSystemProperty() {
        assertTrue(new ComparisonOptions(true).getCoalesceNearbyChangeBlocks());
        System.setProperty("compare.blockCoalescing", "false");
        assertFalse(new ComparisonOptions(true).getCoalesceNearbyChangeBlocks());
    }

    @Test
    void intPropertyStaysInRangeAndStringPropertyFallsBack() {
        ToolbarPopupTimeoutProp timeout = new ToolbarPopupTimeoutProp();
        assertEquals(500, timeout.getValue());
        System.setProperty("toolbar.popupLongClickTimeout", "50");
        assertEquals(100, timeout.getValue());
        System.setProperty("toolbar.popupLongClickTimeout", "99999");
        assertEquals(10000, timeout.getValue());

        assertEquals("▾", new ToolbarPopupSymbolProp().getValue("▾"));
        System.setProperty("toolbar.popupSymbol", "*");
        assertEquals("*", new ToolbarPopupSymbolProp().getValue("▾"));
    }
}
