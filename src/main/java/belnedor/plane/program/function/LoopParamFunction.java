package belnedor.plane.program.function;

import belnedor.plane.program.connect.Param;

import java.util.Collection;

/**
 * 获取循环列表的业务逻辑
 */
@FunctionalInterface
public interface LoopParamFunction {
    /**
     * 获取循环列表
     *
     * @param param 参数存储器
     * @return 需要循环的列表
     * @throws Exception 获取列表时抛出的异常
     */
    Collection apply(Param param) throws Exception;
}
