/*
 * Builder step for a standalone branch. ChainCodeBlockConnect.aloneBranch creates it, and
 * aloneBranch here sets the condition and returns the child chain for adding blocks.
 * aloneBranchEnd, reached from that child chain through its source, appends the finished unit to
 * the parent chain.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.describe.ComposeComment;
import belnedor.plane.program.function.ConditionFunction;

import java.util.Collections;

/**
 * 单独分支组装单元构建
 */
public class AloneBranchMixCodeBlockConnect extends MixCodeBlockConnect {
    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public AloneBranchMixCodeBlockConnect(CodeBlockContext context, ChainCodeBlockConnect source) {
        super(context, source);
        // The child chain's source is this connect, which is how
        // ChainCodeBlockConnect.aloneBranchEnd finds its way back here.
        this.aloneCodeBlockCompose = new AloneBranchCodeBlockCompose(new ChainCodeBlockConnect(context, this));
    }

    /**
     * 单独分支业务
     *
     * @param condition 分支条件
     * @return 单独分支组装单元描述
     */
    protected ComposeComment<AloneBranchCodeBlockCompose, ChainCodeBlockConnect> aloneBranch(ConditionFunction condition) {
        AloneBranchCodeBlockCompose compose = (AloneBranchCodeBlockCompose) this.aloneCodeBlockCompose;
        compose.setCondition(condition);
        return new ComposeComment<>(compose, compose.getChild());
    }

    /**
     * 构建单独分支组装单元
     *
     * @return 返回组装单元父级
     */
    protected ChainCodeBlockConnect aloneBranchEnd() {
        ChainCodeBlockConnect connect = (ChainCodeBlockConnect) this.getSource();
        // The unit joins the parent chain only at this point. Going through addChainBlocks also
        // records it in every sign still open on the parent.
        connect.addChainBlocks(Collections.singletonList(this.aloneCodeBlockCompose));
        return connect;
    }
}
