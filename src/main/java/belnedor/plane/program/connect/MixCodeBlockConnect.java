package belnedor.plane.program.connect;

import belnedor.plane.program.compose.AloneCodeBlockCompose;

/**
 * 混合组装连接
 */
public abstract class MixCodeBlockConnect extends CodeBlockConnect {
    //组装单元代码
    protected AloneCodeBlockCompose aloneCodeBlockCompose;

    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public MixCodeBlockConnect(CodeBlockContext context, Object source) {
        // Subclasses assign aloneCodeBlockCompose in their own constructors; until then it is
        // null.
        super(context, source);
    }
}
