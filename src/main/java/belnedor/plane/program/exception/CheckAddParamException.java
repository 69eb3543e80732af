/*
 * Flow failure whose message lists the parameter names actually added next to the names declared
 * as added.
 */
package belnedor.plane.program.exception;

import java.util.Set;

/**
 * 新增参数的名称与声明的不一致
 */
public class CheckAddParamException extends FlowException {
    public CheckAddParamException(Set<String> adds, Set<String> declares) {
        super("新增参数与声明不一致，实际新增：" + adds + "，声明新增：" + declares);
    }
}
