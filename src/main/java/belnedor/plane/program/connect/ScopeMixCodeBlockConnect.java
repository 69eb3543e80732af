/*
 * Builds a scope unit. scope creates a fresh child chain for the body and returns a description
 * pairing it with the compose. scopeEnd attaches the compose to the parent chain and returns that
 * parent.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.describe.ComposeComment;

import java.util.Collections;

/**
 * 混合组装连接
 */
public class ScopeMixCodeBlockConnect extends MixCodeBlockConnect {
    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public ScopeMixCodeBlockConnect(CodeBlockContext context, ChainCodeBlockConnect source) {
        super(context, source);
        this.aloneCodeBlockCompose = new ScopeCodeBlockCompose();
    }

    /**
     * 局部变量业务
     *
     * @return 局部变量组装单元描述
     */
    public ComposeComment<ScopeCodeBlockCompose, ChainCodeBlockConnect> scope() {
        // Each call makes a new child chain, replacing any body set by an earlier call.
        ChainCodeBlockConnect connect = new ChainCodeBlockConnect(getContext(), this);
        ((ScopeCodeBlockCompose) this.aloneCodeBlockCompose).setChild(connect);
        return new ComposeComment(((ScopeCodeBlockCompose) this.aloneCodeBlockCompose), connect);
    }

    /**
     * 构件局部变量组装单元
     *
     * @return 返回组装单元父级
     */
    public ChainCodeBlockConnect scopeEnd() {
        ChainCodeBlockConnect connect = ((ChainCodeBlockConnect) this.getSource());
        connect.addChainBlocks(Collections.singletonList(this.aloneCodeBlockCompose));
        return connect;
    }
}
