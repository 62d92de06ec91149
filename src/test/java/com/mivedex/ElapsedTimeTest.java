/*
 * Checks ElapsedTime's text: units that are zero are left out, and each unit shown ends in a
 * space.
 */
package com.mivedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElapsedTimeTest {

    @Test
    public void namesEachNonzeroUnitIncludingWholeOnes() {
        ElapsedTime age = new ElapsedTime();
        // 3724000 - 1000 = 3723000 ms, which is 1 hour, 2 minutes and 3 seconds.
        assertEquals("1 hours 2 minutes 3 seconds ", age.elapsedTime(1000, 3724000));
        assertEquals("1 days 1 seconds ", age.elapsedTime(0, 86401000));
        assertEquals("1 hours ", age.elapsedTime(0, 3600000));
        assertEquals("", age.elapsedTime(0, 999));
    }
}
