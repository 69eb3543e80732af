package belnedor.plane.program.connect;

/**
 * 初始化的描述
 */
public class InitComment {
    private RunFlow runFlow;
    private String[] adds;

    public InitComment(RunFlow runFlow) {
        this.runFlow = runFlow;
    }

    /**
     * 初始化的描述
     *
     * @param comment 描述内容
     * @return 所属的组装流程
     */
    public RunFlow comment(String comment) {
        // Only a non-empty key list is passed on; with null or empty adds, init runs without any
        // extra existence check.
        if (adds != null && adds.length > 0) {
            return runFlow.init(comment, adds);
        }
        return runFlow.init(comment);
    }

    /**
     * 初始化时检查参数函数内额外的检查
     *
     * @param adds 额外检查的参数名
     * @return 当前对象
     */
    protected InitComment setAdds(String[] adds) {
        this.adds = adds;
        return this;
    }
}
