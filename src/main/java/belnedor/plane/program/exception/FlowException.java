/*
 * Checked base exception for all flow failures, built from a message and, optionally, a cause.
 */
package belnedor.plane.program.exception;

/**
 * 流程异常
 */
public class FlowException extends Exception {
    public FlowException(String message) {
        super(message);
    }

    public FlowException(String message, Throwable cause) {
        super(message, cause);
    }
}
