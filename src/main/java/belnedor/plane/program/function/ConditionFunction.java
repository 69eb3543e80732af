package belnedor.plane.program.function;

import belnedor.plane.program.connect.Param;

/**
 * 分支条件
 */
@FunctionalInterface
public interface ConditionFunction {
    /**
     * 判断条件
     *
     * @param param 参数存储器
     * @return true:满足条件 false:不满足条件
     * @throws Exception 判断时抛出的异常
     */
    boolean apply(Param param) throws Exception;
}
