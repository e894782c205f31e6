package com.pelrirex.ultraman.api.management.commons.id;

/**
 * Snowflake ids: milliseconds since EPOCH, then a 10-bit worker id, then a 12-bit sequence within
 * the millisecond. Ids from one generator are unique and strictly increasing.
 */
public class SnowFlakeIdGenerator {

    private static final long EPOCH = 1577836800000L;

    private static final long WORKER_BITS = 10L;

    private static final long SEQUENCE_BITS = 12L;

    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private final long workerId;

    private long lastTimestamp = -1L;

    private long sequence = 0L;

    public SnowFlakeIdGenerator() {
        this(0L);
    }

    public SnowFlakeIdGenerator(long workerId) {
        if (workerId < 0 || workerId >= (1L << WORKER_BITS)) {
            throw new IllegalArgumentException("workerId must be between 0 and " + ((1L << WORKER_BITS) - 1));
        }
        this.workerId = workerId;
    }

    public synchronized Long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // the clock went back: keep counting on the last timestamp so ids still increase
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & MAX_SEQUENCE;
            if (sequence == 0) {
                // this millisecond is used up: wait for the next one
                while (timestamp <= lastTimestamp) {
                    Thread.onSpinWait();
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }
}
