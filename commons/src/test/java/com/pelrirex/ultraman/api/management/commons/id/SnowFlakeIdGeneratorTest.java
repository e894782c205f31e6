/*
 * Checks that one generator gives strictly increasing ids even when more ids are asked for than
 * fit in one millisecond, and that a worker id outside the 10-bit range is refused.
 */
package com.pelrirex.ultraman.api.management.commons.id;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SnowFlakeIdGeneratorTest {

    @Test
    void idsAreUniqueAndIncreasingPastOneMillisecondsSequence() {
        SnowFlakeIdGenerator generator = new SnowFlakeIdGenerator(3);
        long last = generator.nextId();
        // more ids than one millisecond's 4096 sequence numbers
        for (int i = 0; i < 10000; i++) {
            long next = generator.nextId();
            assertTrue(next > last, "id " + next + " after " + last);
            last = next;
        }
    }

    @Test
    void workerIdOutOfRangeIsRefused() {
        // 1024 is the first value past the 10-bit maximum of 1023.
        assertThrows(IllegalArgumentException.class, () -> new SnowFlakeIdGenerator(1024));
    }
}
