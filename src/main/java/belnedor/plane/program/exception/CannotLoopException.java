/*
 * Flow failure signalling that a loop's source value is neither an array nor a collection.
 */
package belnedor.plane.program.exception;

/**
 * 参数不是数组或集合，无法循环
 */
public class CannotLoopException extends FlowException {
    public CannotLoopException() {
        super("参数不是数组或集合，无法循环");
    }
}
