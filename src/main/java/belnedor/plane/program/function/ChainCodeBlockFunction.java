package belnedor.plane.program.function;

/**
 * 链式代码块
 */
@FunctionalInterface
public interface ChainCodeBlockFunction extends CodeBlockFunction {
    /**
     * 连接之后的代码块
     *
     * @param after 之后执行的代码块
     * @return 先执行当前代码块 再执行之后代码块的链式代码块
     */
    default ChainCodeBlockFunction after(CodeBlockFunction after) {
        return param -> {
            this.apply(param);
            after.apply(param);
        };
    }
}
