package belnedor.plane.program.function;

import belnedor.plane.program.connect.Param;

/**
 * 代码块
 */
@FunctionalInterface
public interface CodeBlockFunction {
    /**
     * 执行代码块
     *
     * @param param 参数存储器
     * @throws Exception 代码块内抛出的异常
     */
    void apply(Param param) throws Exception;
}
