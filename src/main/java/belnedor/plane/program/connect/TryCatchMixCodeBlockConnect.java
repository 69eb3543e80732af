/*
 * Builder for a try and catch unit. ChainCodeBlockConnect.trys creates it, and trys here installs
 * a fresh child chain as the try body. catchs, called on that child chain, delegates here to add
 * handlers. Either finallys overload then appends the finished unit to the parent chain, the
 * one-argument form also setting a finally block.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.describe.CheckParamForLose;
import belnedor.plane.program.describe.ComposeComment;
import belnedor.plane.program.function.CodeBlockFunction;

import java.util.Collections;

/**
 * 异常组装单元构建
 */
public class TryCatchMixCodeBlockConnect extends MixCodeBlockConnect {
    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public TryCatchMixCodeBlockConnect(CodeBlockContext context, ChainCodeBlockConnect source) {
        super(context, source);
        this.aloneCodeBlockCompose = new TryCatchCodeBlockCompose();
    }

    /**
     * 异常处理业务
     *
     * @return 异常组装单元描述
     */
    protected ComposeComment<TryCatchCodeBlockCompose, ChainCodeBlockConnect> trys() {
        // The child chain's source is this connect, which lets its catchs method reach back here.
        ChainCodeBlockConnect connect = new ChainCodeBlockConnect(getContext(), this);
        ((TryCatchCodeBlockCompose) this.aloneCodeBlockCompose).setChild(connect);
        return new ComposeComment<>((TryCatchCodeBlockCompose) this.aloneCodeBlockCompose, connect);
    }

    /**
     * 捕获异常
     *
     * @param exception 可捕获的异常类
     * @param function  该异常的业务
     * @return 声明参数的丢失与新增
     */
    public CheckParamForLose<ChainCodeBlockCompose, TryCatchMixCodeBlockConnect> catchs(Class<? extends Exception> exception, CodeBlockFunction function) {
        // Each handler is a plain block unit, so the returned declaration can set its adds and
        // loses.
        ChainCodeBlockCompose compose = new ChainCodeBlockCompose(function);
        ((TryCatchCodeBlockCompose) this.aloneCodeBlockCompose).addCatchs(exception, compose);
        return new CheckParamForLose<>(compose, this);
    }

    /**
     * 构建异常组装单元(无finally业务)
     *
     * @return 返回组装单元父级
     */
    public ChainCodeBlockConnect finallys() {
        ChainCodeBlockConnect connect = (ChainCodeBlockConnect) this.getSource();
        // The only place the unit joins the parent chain; the one-argument overload also goes
        // through here, and signs still open on the parent record it.
        connect.addChainBlocks(Collections.singletonList(this.aloneCodeBlockCompose));
        return connect;
    }

    /**
     * 构建异常组装单元
     *
     * @param function 异常处理之后的业务
     * @return 声明参数的丢失与新增
     */
    public CheckParamForLose<ChainCodeBlockCompose, ChainCodeBlockConnect> finallys(CodeBlockFunction function) {
        ChainCodeBlockCompose compose = new ChainCodeBlockCompose(function);
        ((TryCatchCodeBlockCompose) this.aloneCodeBlockCompose).setFinallys(compose);
        // The finally block is set before finallys appends the unit. The returned declaration
        // continues on the parent chain, not on this connect.
        return new CheckParamForLose<>(compose, finallys());
    }
}
