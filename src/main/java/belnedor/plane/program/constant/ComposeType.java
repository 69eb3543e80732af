package belnedor.plane.program.constant;

/**
 * 组装单元类型
 */
public enum ComposeType {
    /**
     * 执行代码块
     */
    CHAIN,
    /**
     * 循环
     */
    LOOP,
    /**
     * 局部变量
     */
    SCOPE,
    /**
     * 异常处理
     */
    TRY,
    /**
     * 条件分支
     */
    BRANCH,
    /**
     * 单独分支
     */
    ALONE_BRANCH,
    /**
     * 标签
     */
    SIGN,
    /**
     * 重复标签
     */
    REPEAT
}
