/*
 * Flow failure whose message gives the count of parameters actually removed versus the declared
 * count.
 */
package belnedor.plane.program.exception;

/**
 * 丢失参数的数量与声明的不一致
 */
public class CheckLoseParamLengthException extends FlowException {
    public CheckLoseParamLengthException(int loseSize, int declareSize) {
        super("丢失参数数量与声明不一致，实际丢失：" + loseSize + "，声明丢失：" + declareSize);
    }
}
