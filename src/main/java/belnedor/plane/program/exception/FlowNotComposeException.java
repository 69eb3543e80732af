/*
 * Flow failure with a fixed message stating that the flow has not been compiled.
 */
package belnedor.plane.program.exception;

/**
 * 流程未编译
 */
public class FlowNotComposeException extends FlowException {
    public FlowNotComposeException() {
        super("流程未编译");
    }
}
