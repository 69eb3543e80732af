package belnedor.plane.program.connect;

/**
 * 初始化参数的添加
 */
public class InitParam {
    private InitComment comment;

    public InitParam(RunFlow runFlow) {
        this.comment = new InitComment(runFlow);
    }

    /**
     * 初始化时检查参数函数内额外的检查内容
     *
     * @param add 参数名数组(检查这些参数是否存在不存在则会记录)
     * @return 初始化的描述
     */
    public InitComment add(String... add) {
        // The keys are stored on the single shared InitComment, so a second add call replaces the
        // keys of the first.
        return comment.setAdds(add);
    }

    /**
     * 初始化时无需检查
     *
     * @return 初始化的描述
     */
    public InitComment none() {
        return comment;
    }
}
