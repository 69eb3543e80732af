/*
 * Flow failure whose message gives how many parameters were actually added versus how many were
 * declared.
 */
package belnedor.plane.program.exception;

/**
 * 新增参数的数量与声明的不一致
 */
public class CheckAddParamLengthException extends FlowException {
    public CheckAddParamLengthException(int addSize, int declareSize) {
        super("新增参数数量与声明不一致，实际新增：" + addSize + "，声明新增：" + declareSize);
    }
}
