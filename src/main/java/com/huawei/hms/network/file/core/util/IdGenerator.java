package com.huawei.hms.network.file.core.util;

import java.util.Random;

/**
 * The type Id generator.
 */
public class IdGenerator {
    private static final Object lock = new Object();

    private static volatile IdGenerator instance;

    /**
     * Each generator pairs this process id with a random value from 0 to 15.
     */
    IdWorker worker = new IdWorker(android.os.Process.myPid(), new Random().nextInt(16));

    private IdGenerator() {

    }

    /**
     * Gets instance.
     *
     * @return the instance.
     */
    public static IdGenerator getInstance() {
        // Once the instance exists, callers return it without taking the lock. The re-check inside
        // the lock stops two first callers from each creating a generator.
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new IdGenerator();
            }
        }
        return instance;
    }

    /**
     * Generates the next id.
     *
     * @return the id(type long).
     */
    public long nextId() {
        return worker.nextId();
    }
}
