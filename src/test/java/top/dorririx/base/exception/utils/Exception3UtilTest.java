package top.dorririx.base.exception.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Exception3UtilTest {

    private final Exception error = new RuntimeException("outer", new IllegalArgumentException("inner"));

    private static void assertFramesOnlyFrom(String trace, String rootPackage) {
        boolean anyFrame = false;
        for (String line : trace.split("\\R")) {
            if (line.startsWith("\tat")) {
                anyFrame = true;
                assertTrue(line.contains(rootPackage), line);
            }
        }
        assertTrue(anyFrame, trace);
    }

    @Test
    void smartStackTraceKeepsMessagesAndRootFrames() {
        String trace = Exception3Util.getSmartStackTrace(error);
        assertTrue(trace.contains("java.lang.RuntimeException: outer"), trace);
        assertTrue(trace.contains("java.lang.IllegalArgumentException: inner"), trace);
        assertFramesOnlyFrom(trace, "top.dorririx");

        String junitOnly = Exception3Util.getSmartStackTrace(error, "org.junit");
        assertFramesOnlyFrom(junitOnly, "org.junit");
        assertFalse(junitOnly.contains("Exception3UtilTest"), junitOnly);
    }

    @Test
    void causeAndMessageListEachThrowable() {
        String cause = Exception3Util.getSmartCause(error);
        assertTrue(cause.contains("java.lang.RuntimeException: outer"));
        assertTrue(cause.contains("java.lang.IllegalArgumentException: inner"));
        String message = Exception3Util.getSmartMessage(error);
        assertTrue(message.contains("outer") && message.contains("inner"));
        assertFalse(message.contains("Exception"));
    }
}
