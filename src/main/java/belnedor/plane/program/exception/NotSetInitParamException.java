/*
 * Flow failure raised when a flow is run before initParam has been called.
 */
package belnedor.plane.program.exception;

/**
 * 未设置初始化参数
 */
public class NotSetInitParamException extends FlowException {
    public NotSetInitParamException() {
        super("未设置初始化参数，请先调用 initParam");
    }
}
