/*
 * Builder for a conditional branch. ChainCodeBlockConnect.branch creates it, and ifs and defaults
 * each create a branch holder with a fresh child chain whose source is this connect. The child's
 * exitIfs or exitDefaults returns here so further branches can be added. branchEnd then appends
 * the finished unit to the parent chain.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.describe.ComposeComment;
import belnedor.plane.program.function.ConditionFunction;

import java.util.Collections;

/**
 * 条件分支组装单元构建
 */
public class BranchMixCodeBlockConnect extends MixCodeBlockConnect {
    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public BranchMixCodeBlockConnect(CodeBlockContext context, ChainCodeBlockConnect source) {
        super(context, source);
        this.aloneCodeBlockCompose = new BranchCodeBlockCompose();
    }

    /**
     * 条件分支业务
     *
     * @return 条件分支组装单元描述
     */
    protected ComposeComment<BranchCodeBlockCompose, BranchMixCodeBlockConnect> branch() {
        // Returns a declaration for the branch unit with this connect as the next step, so ifs and
        // defaults can follow.
        return new ComposeComment<>((BranchCodeBlockCompose) this.aloneCodeBlockCompose, this);
    }

    /**
     * 条件分支
     *
     * @param condition 分支条件
     * @return 分支条件描述
     */
    public ComposeComment<AloneBranchCodeBlockCompose, ChainCodeBlockConnect> ifs(ConditionFunction condition) {
        // Each call adds one more conditional branch, tested after all those added before it.
        AloneBranchCodeBlockCompose compose = new AloneBranchCodeBlockCompose(new ChainCodeBlockConnect(getContext(), this));
        compose.setCondition(condition);
        ((BranchCodeBlockCompose) this.aloneCodeBlockCompose).addIfs(compose);
        return new ComposeComment<>(compose, compose.getChild());
    }

    /**
     * 默认分支 所有条件都不满足时执行
     *
     * @return 默认分支描述
     */
    public ComposeComment<AloneBranchCodeBlockCompose, ChainCodeBlockConnect> defaults() {
        // Calling defaults again replaces the earlier default. No condition is set, and flow
        // treats a missing condition as always true.
        AloneBranchCodeBlockCompose compose = new AloneBranchCodeBlockCompose(new ChainCodeBlockConnect(getContext(), this));
        ((BranchCodeBlockCompose) this.aloneCodeBlockCompose).setDefaults(compose);
        return new ComposeComment<>(compose, compose.getChild());
    }

    /**
     * 构建条件分支组装单元
     *
     * @return 返回组装单元父级
     */
    public ChainCodeBlockConnect branchEnd() {
        ChainCodeBlockConnect connect = (ChainCodeBlockConnect) this.getSource();
        // Added through addChainBlocks, so signs still open on the parent chain also record this
        // unit.
        connect.addChainBlocks(Collections.singletonList(this.aloneCodeBlockCompose));
        return connect;
    }
}
