/*
 * Checks the progress indicators against Recorder, which keeps only the last text and done/max it
 * received, so each assertion reads what finally reached the parent. The first test maps ranges,
 * steps and iterator items onto the parent's scale; the second covers refused arguments and how a
 * failure in the parent is wrapped.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProgressTest {
    static class Recorder implements ProgressIndicator {
        /**
         * -1 means updateProgress was never called, which the second test uses to show that an
         * update was dropped.
         */
        long done = -1;
        long max = -1;
        String text;

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void updateProgress(long done, long max) {
            this.done = done;
            this.max = max;
        }
    }

    @Test
    void rangesAndIteratorsMapOntoTheParent() {
        Recorder parent = new Recorder();
        // Half of the span from 2 to 3 on a scale of 10 is 2.5 of 10, which the parent receives in
        // whole numbers as 25 of 100.
        RangeProgress.subRange(parent, 2, 3, 10).updateProgress(5, 10);
        assertEquals(25, parent.done);
        assertEquals(100, parent.max);

        RangeProgress.forStep(RangeProgress.forStep(parent, 1, 2), 1, 4).updateProgress(1, 2);
        // Compared by cross-multiplying, so the check holds whatever scale the two nested steps
        // produce.
        assertEquals(11 * parent.max, 16 * parent.done);    // (1 + 1.5 / 4) / 2

        ProgressIterator iterator = new ProgressIterator(List.of("a", "b", "c", "d"), parent);
        iterator.next();
        iterator.next();
        iterator.next();
        // Three calls to next() stand on the third of four items, so two are finished: 2 of 4.
        assertEquals(2 * parent.max, 4 * parent.done);
        // Half of the current item adds 0.5, giving 2.5 of 4, sent as 5 of 8.
        iterator.updateProgress(1, 2);
        assertEquals(5, parent.done);
        assertEquals(8, parent.max);
        iterator.next();
        assertThrows(IllegalStateException.class, iterator::next);

        Recorder second = new Recorder();
        // With a null second indicator, combine returns the first one itself rather than a
        // wrapper.
        assertSame(parent, CompositeProgress.combine(parent, null));
        ProgressIndicator both = CompositeProgress.combine(parent, second);
        both.setText("step");
        both.updateProgress(1, 3);
        assertEquals("step", parent.text);
        assertEquals(3, second.max);
    }

    @Test
    void rangeProgressRefusesUpdatesPastItsRange() {
        Recorder parent = new Recorder();
        ProgressIndicator sub = RangeProgress.subRange(parent, 2, 3, 10);
        assertThrows(IllegalStateException.class, () -> sub.updateProgress(3, 2));
        // The step index must be below the step count.
        assertThrows(IllegalStateException.class, () -> RangeProgress.forStep(parent, 3, 3));

        RangeProgress.subRange(parent, 5, 12, 10).updateProgress(1, 1);    // 12 of 10: dropped
        assertEquals(-1, parent.done);

        IndicatorException refused = new IndicatorException("top", null);
        ProgressIndicator failing = new Recorder() {
            @Override
            public void updateProgress(long done, long max) {
                throw refused;
            }
        };
        // The parent's exception is not passed through: a new IndicatorException carries it as
        // cause, with a message that opens with the range.
        IndicatorException e = assertThrows(IndicatorException.class,
                () -> RangeProgress.subRange(failing, 2, 3, 10).updateProgress(1, 2));
        assertSame(refused, e.getCause());
        assertTrue(e.getMessage().startsWith("[from=2, to=3, max=10]"));
    }
}
