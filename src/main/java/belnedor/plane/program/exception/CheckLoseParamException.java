/*
 * Flow failure whose message lists the parameter names actually removed next to those declared as
 * lost.
 */
package belnedor.plane.program.exception;

import java.util.Set;

/**
 * 丢失参数的名称与声明的不一致
 */
public class CheckLoseParamException extends FlowException {
    public CheckLoseParamException(Set<String> loses, Set<String> declares) {
        super("丢失参数与声明不一致，实际丢失：" + loses + "，声明丢失：" + declares);
    }
}
