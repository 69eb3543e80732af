/*
 * Builds, compiles and runs one named flow. The constructor creates the main chain and registers
 * an init step on it. flowBegin hands out the main chain or indexed after-chains. compose links
 * the after-chains behind the main chain and compiles everything once. run executes the compiled
 * function against a fresh Param and packages the result. initParam must be called before run;
 * init then attaches the description and the checked keys to the init step.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;

import belnedor.plane.program.describe.CheckParamForLose;
import belnedor.plane.program.exception.FlowNotComposeException;
import belnedor.plane.program.exception.NotSetInitParamException;
import belnedor.plane.program.function.CodeBlockFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * 组装流程编译对象
 */
public class RunFlow {
    //组装流程编号
    private String flowId;
    //组装流程名称
    private String name;
    //链代码块连接
    private ChainCodeBlockConnect chain;
    //后置链代码块连接集合
    private List<ChainCodeBlockConnect> afterChains;
    //编译后的运行代码块
    private CodeBlockFunction flow;
    //代理json
    private JSONArray proxyJson = new JSONArray(new ArrayList());
    //结构体json
    private JSONArray structJson = new JSONArray(new ArrayList());
    //业务逻辑结果返回
    private Function<Param, Map<String, Object>> result = param -> param.variables();
    //初始化检查
    private CheckParamForLose<ChainCodeBlockCompose, ChainCodeBlockConnect> initCheck;
    //初始化函数
    private Consumer<Param> initFunction;

    /**
     * 代码块执行流程对象
     *
     * @param flowName 业务组装流程的名称
     * @param context  上下文对象
     */
    public RunFlow(String flowName, CodeBlockContext context) {
        this.name = flowName;
        // A random id keys this flow's variables in the store that all Param objects share.
        this.flowId = UUID.randomUUID().toString();
        this.chain = new ChainCodeBlockConnect(context, this);
        // The lambda reads initFunction only when it runs, so initParam may be called after
        // construction; run refuses to start while initFunction is still null.
        this.initCheck = chain.execute(param -> initFunction.accept(param));
    }

    /**
     * 获取组装对象起始链连接
     *
     * @return // 组装对象起始链连接
     */
    public ChainCodeBlockConnect flowBegin() {
        return chain;
    }

    /**
     * 获取组装对象后置链连接
     *
     * @param index // 后置链连接索引 起始为0
     * @return // 新建的后置链连接
     */
    public ChainCodeBlockConnect flowBegin(int index) {
        if (afterChains == null) {
            afterChains = new ArrayList<>();
        }
        int size = afterChains.size();
        // Pads the list with nulls up to the index. Example: an empty list with index 2 gets three
        // nulls, and slot 2 is then replaced. A slot that is already filled is overwritten by a
        // new chain.
        if (size <= index) {
            for (int i = 0; i < index - size + 1; i++) {
                afterChains.add(null);
            }
        }
        ChainCodeBlockConnect connect = new ChainCodeBlockConnect(chain.getContext(), this);
        afterChains.set(index, connect);
        return connect;
    }

    /**
     * 执行组装对象编译
     *
     * @throws Exception
     */
    public void compose() throws Exception {
        // Compilation happens once; after-chains requested after that are not linked in.
        if (!isCompose()) {
            if (afterChains != null) {
                for (ChainCodeBlockConnect connect : afterChains) {
                    if (connect == null) {
                        continue;
                    }
                    // After-chains are linked in index order, and unused padding slots are
                    // skipped.
                    chain.chainConnect(connect);
                }
            }
            this.flow = chain.compose(proxyJson, structJson, null);
        }
    }

    /**
     * 检查是否已经进行编译
     *
     * @throws FlowNotComposeException // 流未进行编译异常
     */
    private void checkCompose() throws FlowNotComposeException {
        if (flow == null) {
            throw new FlowNotComposeException();
        }
    }

    /**
     * 执行组装不需要入参
     */
    public RunResult run() throws Exception {
        this.compose();
        if (initFunction == null) {
            throw new NotSetInitParamException();
        } else {
            Param param = new Param(flowId);
            this.flow.apply(param);
            // The default result function returns Param's own map, and destroy only drops that map
            // from the shared store, so the returned data stays readable.
            RunResult runResult = new RunResult(proxyJson, result.apply(param));
            param.destroy();
            return runResult;
        }
    }

    /**
     * 获取组装对象的结构
     *
     * @return // 组装对象的结构
     * @throws Exception // 运行时抛出的异常
     */
    public JSONArray struct() throws Exception {
        this.compose();
        return structJson;
    }

    /**
     * init 参数的处理
     *
     * @param map 需要初始化存入的值
     * @return // 初始化参数的添加
     */
    public InitParam initParam(Map<String, Object> map) {
        // The map is captured, not copied, here, so its contents are read when the flow runs.
        this.initFunction = param -> param.putAll(map);
        return new InitParam(this);
    }

    /**
     * 初始化操作
     *
     * @param comment 初始化的描述
     * @param keys    初始化时检查参数是否存在的名称
     * @return // 当前组装流程
     */
    protected RunFlow init(String comment, String... keys) {
        // When no keys are given, an empty array is passed on to addc.
        initCheck.addc(keys).comment(comment);
        return this;
    }

    /**
     * 获取业务组装流程的名称
     *
     * @return // 业务组装流程的名称
     */
    public String getName() {
        return name;
    }

    /**
     * 判断当前组装对象是否已编译
     *
     * @return // true:已编译 false:未编译
     */
    public boolean isCompose() {
        return flow != null;
    }
}
