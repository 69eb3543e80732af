/*
 * Flow failure that wraps whatever a parameter tool step threw, keeping it as the cause.
 */
package belnedor.plane.program.exception;

/**
 * 参数工具执行时的异常
 */
public class ExecuteParamToolException extends FlowException {
    public ExecuteParamToolException(Throwable cause) {
        super("参数工具执行失败：" + cause, cause);
    }
}
