/*
 * Base for chain and Mix connects. It holds the flow context shared by all nodes and the source
 * node that end methods cast back to in order to return to the parent.
 */
package belnedor.plane.program.connect;

/**
 * 代码块连接
 */
public abstract class CodeBlockConnect {
    //节点的上下文
    private CodeBlockContext context;
    //节点映射的父级
    private Object source;

    /**
     * 代码块连接
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public CodeBlockConnect(CodeBlockContext context, Object source) {
        this.context = context;
        this.source = source;
    }

    public CodeBlockContext getContext() {
        return context;
    }

    public Object getSource() {
        return source;
    }
}
