/*
 * Ordered chain of compose units and the fluent entry point for building a flow. Each builder
 * method either appends a unit directly or creates a Mix connect that owns a nested child chain.
 * The matching end method on the child walks back through getSource to that connect and then to
 * this parent. Signs opened with signBegin record every unit appended to this chain until signEnd.
 * compose compiles the units in order into one block, collecting proxy and struct JSON and working
 * out each unit's position.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.AloneCodeBlockCompose;
import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.describe.CheckParamForLose;
import belnedor.plane.program.describe.ComposeComment;
import belnedor.plane.program.function.ChainCodeBlockFunction;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.function.ConditionFunction;
import belnedor.plane.program.function.LoopParamFunction;
import belnedor.plane.program.param.Params;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 链代码块连接
 */
public class ChainCodeBlockConnect extends CodeBlockConnect {
    //链中的组装单元(按顺序)
    private List<AloneCodeBlockCompose> chainBlocks = new ArrayList<>();
    //当前链中未结束的标签
    private List<SignCodeBlockCompose> openSigns = new ArrayList<>();

    /**
     * 链代码块连接
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public ChainCodeBlockConnect(CodeBlockContext context, Object source) {
        // source is what the exit and end methods cast back to, so each of them must be called
        // only on a chain whose source has the matching type.
        super(context, source);
    }

    /**
     * 执行代码块
     *
     * @param function 代码块
     * @return 声明参数的丢失与新增
     */
    public CheckParamForLose<ChainCodeBlockCompose, ChainCodeBlockConnect> execute(CodeBlockFunction function) {
        ChainCodeBlockCompose compose = new ChainCodeBlockCompose(function);
        // The unit is appended at once, and the returned declaration object keeps a reference to
        // it, so adds and loses can still be set before compile.
        addChainBlocks(Collections.singletonList(compose));
        return new CheckParamForLose<>(compose, this);
    }

    /**
     * 执行参数工具 工具放入的参数名即声明新增的参数
     *
     * @param params 参数工具
     * @return 组装单元描述
     */
    public ComposeComment<ChainCodeBlockCompose, ChainCodeBlockConnect> execute(Params<?> params) {
        // Params is also used as the block itself, and the parameter names it puts are declared as
        // added.
        return execute((CodeBlockFunction) params).addc(params.getAdds());
    }

    /**
     * 条件分支
     *
     * @return 条件分支描述
     */
    public ComposeComment<BranchCodeBlockCompose, BranchMixCodeBlockConnect> branch() {
        // The branch unit is not in this chain until branchEnd is called on the returned connect.
        return new BranchMixCodeBlockConnect(getContext(), this).branch();
    }

    /**
     * 结束条件分支的当前分支
     *
     * @return 条件分支连接
     */
    public BranchMixCodeBlockConnect exitIfs() {
        // Only meaningful on a child chain created by BranchMixCodeBlockConnect.ifs, whose source
        // is that connect.
        return (BranchMixCodeBlockConnect) getSource();
    }

    /**
     * 结束条件分支的默认分支
     *
     * @return 条件分支连接
     */
    public BranchMixCodeBlockConnect exitDefaults() {
        // Only meaningful on a child chain created by BranchMixCodeBlockConnect.defaults.
        return (BranchMixCodeBlockConnect) getSource();
    }

    /**
     * 单独分支 满足条件时执行
     *
     * @param condition 分支条件
     * @return 单独分支描述
     */
    public ComposeComment<AloneBranchCodeBlockCompose, ChainCodeBlockConnect> aloneBranch(ConditionFunction condition) {
        return new AloneBranchMixCodeBlockConnect(getContext(), this).aloneBranch(condition);
    }

    /**
     * 构建单独分支
     *
     * @return 单独分支的父级
     */
    public ChainCodeBlockConnect aloneBranchEnd() {
        // Called on the child chain of an aloneBranch; appends the branch unit to the parent and
        // returns the parent.
        return ((AloneBranchMixCodeBlockConnect) getSource()).aloneBranchEnd();
    }

    /**
     * 循环业务
     *
     * @param getKey         需要循环的列表属性名
     * @param loopElementKey 每次循环推送属性名
     * @return 循环组装单元描述
     */
    public ComposeComment<LoopCodeBlockCompose, ChainCodeBlockConnect> loop(String getKey, String loopElementKey) {
        // Index and size keys are passed on as null.
        return loop(getKey, loopElementKey, null, null);
    }

    /**
     * 循环业务
     *
     * @param getKey         需要循环的列表属性名
     * @param loopElementKey 每次循环推送属性名
     * @param loopIndexKey   循环索引属性名
     * @param loopSizeKey    循环总数属性名
     * @return 循环组装单元描述
     */
    public ComposeComment<LoopCodeBlockCompose, ChainCodeBlockConnect> loop(String getKey, String loopElementKey, String loopIndexKey, String loopSizeKey) {
        return new LoopMixCodeBlockConnect(getContext(), this).loop(getKey, loopElementKey, loopIndexKey, loopSizeKey);
    }

    /**
     * 循环业务
     *
     * @param function       获取循环列表的业务逻辑
     * @param loopElementKey 每次循环推送属性名
     * @param loopIndexKey   循环索引属性名
     * @param loopSizeKey    循环总数属性名
     * @return 循环组装单元描述
     */
    public ComposeComment<LoopCodeBlockCompose, ChainCodeBlockConnect> loop(LoopParamFunction function, String loopElementKey, String loopIndexKey, String loopSizeKey) {
        return new LoopMixCodeBlockConnect(getContext(), this).loop(function, loopElementKey, loopIndexKey, loopSizeKey);
    }

    /**
     * 构建循环组装单元
     *
     * @return 循环的父级
     */
    public ChainCodeBlockConnect loopEnd() {
        // Called on the loop's child chain; the loop connect appends the unit to the parent and
        // returns it.
        return ((LoopMixCodeBlockConnect) getSource()).loopEnd();
    }

    /**
     * 局部变量业务
     *
     * @return 局部变量组装单元描述
     */
    public ComposeComment<ScopeCodeBlockCompose, ChainCodeBlockConnect> scope() {
        return new ScopeMixCodeBlockConnect(getContext(), this).scope();
    }

    /**
     * 构建局部变量组装单元
     *
     * @return 局部变量的父级
     */
    public ChainCodeBlockConnect scopeEnd() {
        // Called on the scope's child chain; returns the parent chain that the scope connect
        // appends to.
        return ((ScopeMixCodeBlockConnect) getSource()).scopeEnd();
    }

    /**
     * 异常处理业务
     *
     * @return 异常组装单元描述
     */
    public ComposeComment<TryCatchCodeBlockCompose, ChainCodeBlockConnect> trys() {
        return new TryCatchMixCodeBlockConnect(getContext(), this).trys();
    }

    /**
     * 捕获异常
     *
     * @param exception 可捕获的异常类
     * @param function  该异常的业务
     * @return 声明参数的丢失与新增
     */
    public CheckParamForLose<ChainCodeBlockCompose, TryCatchMixCodeBlockConnect> catchs(Class<? extends Exception> exception, CodeBlockFunction function) {
        // Called on the try body chain; the handler is recorded by the try connect, not by this
        // chain.
        return ((TryCatchMixCodeBlockConnect) getSource()).catchs(exception, function);
    }

    /**
     * 标签开始 标签内的组装单元可重复执行
     *
     * @param signName 标签名称
     * @return 标签描述
     */
    public ComposeComment<SignCodeBlockCompose, ChainCodeBlockConnect> signBegin(String signName) {
        SignCodeBlockCompose sign = new SignCodeBlockCompose(signName);
        // Registered by name in the context shared by all chains of the flow, so repeat in any
        // chain can find it. Reusing a name overwrites the map entry.
        getContext().getSigns().put(signName, sign);
        // Only this chain's open signs are updated. Units built inside nested child chains are
        // covered because their enclosing unit is appended here.
        openSigns.add(sign);
        return new ComposeComment<>(sign, this);
    }

    /**
     * 标签结束
     *
     * @param signName 标签名称
     * @return 当前链
     */
    public ChainCodeBlockConnect signEnd(String signName) {
        // A name that was never opened yields null from the map, and removing null leaves the list
        // unchanged.
        openSigns.remove(getContext().getSigns().get(signName));
        return this;
    }

    /**
     * 在此处重复执行标签内的组装单元
     *
     * @param signName 标签名称
     * @return 重复描述
     */
    public ComposeComment<RepeatCodeBlockCompose, ChainCodeBlockConnect> repeat(String signName) {
        // Building the repeat unit increments the sign's repeat counter, so the first repeat of a
        // sign is numbered 1. The name must already have been passed to signBegin.
        RepeatCodeBlockCompose compose = new RepeatCodeBlockCompose(getContext().getSigns().get(signName));
        // Appended through addChainBlocks, so a repeat placed inside another open sign is recorded
        // by that sign too.
        addChainBlocks(Collections.singletonList(compose));
        return new ComposeComment<>(compose, this);
    }

    /**
     * 结束流程构建
     *
     * @return 所属的组装流程
     */
    public RunFlow flowEnd() {
        return (RunFlow) getSource();
    }

    /**
     * 增加组装单元
     *
     * @param blocks 组装单元
     */
    public void addChainBlocks(List<AloneCodeBlockCompose> blocks) {
        // Blocks go to the chain and to every open sign in the same order. That is the order in
        // which SignCodeBlockCompose compiles them.
        chainBlocks.addAll(blocks);
        //未结束的标签记录其中的组装单元
        for (SignCodeBlockCompose sign : openSigns) {
            sign.getBlocks().addAll(blocks);
        }
    }

    /**
     * 将另一条链的组装单元连接到当前链之后
     *
     * @param chain 另一条链
     */
    public void chainConnect(ChainCodeBlockConnect chain) {
        // Only the units are copied. They are not added to this chain's open signs.
        chainBlocks.addAll(chain.chainBlocks);
    }

    /**
     * 按顺序编译链中的组装单元
     *
     * @param proxyArray     代理json
     * @param structArray    结构体json
     * @param composeContent 父级组装单元的位置
     * @return 编译后的代码块
     */
    public CodeBlockFunction compose(JSONArray proxyArray, JSONArray structArray, ComposeContent composeContent) throws Exception {
        // Starting from an empty block means a chain with no units compiles to a block that does
        // nothing.
        ChainCodeBlockFunction chainCodeBlock = param -> {
        };
        for (AloneCodeBlockCompose compose : chainBlocks) {
            //组装单元代理json
            JSONObject proxyJson = new JSONObject(true);
            //组装单元结构体json
            JSONObject structJson = new JSONObject(true);
            // Proxies and struct come from the shared context, so every unit in the flow is
            // compiled with the same ones.
            CodeBlockFunction function = compose.compose(getContext().getProxys(), proxyJson, getContext().getStruct(), structJson, content(compose, composeContent));
            chainCodeBlock = chainCodeBlock.after(function);
            // Every unit adds a proxy entry, so proxyArray positions match chainBlocks. Struct
            // entries are added only when non-empty, so their positions can differ.
            proxyArray.add(proxyJson);
            //结构体没有记录时不加入
            if (structJson.size() > 0) {
                structArray.add(structJson);
            }
        }
        return chainCodeBlock;
    }

    /**
     * 组装单元的位置
     *
     * @param compose        组装单元
     * @param composeContent 父级组装单元的位置
     * @return 组装单元的位置
     */
    private ComposeContent content(AloneCodeBlockCompose compose, ComposeContent composeContent) {
        //重复标签内的子级
        if (composeContent != null && composeContent.isRepeat()) {
            // Inside a repeat, each nested unit gets the repeat position with repeatFirst false,
            // and no sign names are gathered.
            return composeContent.repeatNext();
        }
        //所在的标签 父级的标签在前
        List<String> signNames = new ArrayList<>();
        if (composeContent != null && composeContent.getBelongToSignName() != null) {
            signNames.addAll(composeContent.getBelongToSignName());
        }
        // The context map keeps registration order, with the parent's sign names placed first.
        // Example: a parent inside sign A and this unit recorded by sign B give [A, B].
        for (SignCodeBlockCompose sign : getContext().getSigns().values()) {
            if (sign.getBlocks().contains(compose)) {
                signNames.add(sign.getSignName());
            }
        }
        return new ComposeContent(signNames);
    }
}
