/*
 * Base for compose units: a subclass builds its own code block in the abstract compose, then
 * passes it to the six-argument compose. That method records the unit's structure once at compile
 * time. It returns a block that runs each proxy's before hook in list order, then the block
 * itself, then each proxy's after hook in the same order. The composeContext field is the unit's
 * description and is handed to both the struct and the proxies. runAndClean lets subclasses run a
 * block and drop any parameter keys it added, even when it throws.
 */
package belnedor.plane.program.compose;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.connect.Param;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 组装单元编译
 */
public abstract class AloneCodeBlockCompose {
    //组装单元的描述
    private ComposeContext composeContext = new ComposeContext();

    /**
     * 组装单元编译
     *
     * @param proxys         使用的代理(按顺序)
     * @param proxyJson      当前组装单元的代理json
     * @param struct         使用的结构体
     * @param structJson     当前组装单元的结构体json
     * @param composeContent 当前组装单元的位置
     * @return 编译后的代码块
     */
    public abstract CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception;

    /**
     * 组装单元编译 编译时记录结构体 运行时在代码块前后执行代理
     *
     * @param function 当前组装单元的代码块
     * @return 代理包装后的代码块
     */
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent, CodeBlockFunction function) throws Exception {
        //结构体返回null时不记录该组装单元
        if (struct != null && struct.struct(composeContext, composeContent, structJson) == null) {
            // A struct that returns null empties the JSON, and the parent chain skips empty struct
            // objects, so the unit is left out of the structure. The struct is called once here at
            // compile time, not on each run.
            structJson.clear();
        }
        return param -> {
            //代理前序逻辑 参数名传入副本 否则执行后无法对比
            List<JSONObject> befores = new ArrayList<>();
            for (CodeBlockProxy proxy : proxys) {
                // Each before result is kept by index so the after call at the same index gets it
                // back. The key set is copied so the after hook can compare it with the keys
                // present once the block has run.
                befores.add(proxy.before(composeContext, composeContent, new HashSet<>(param.keySet()), proxyJson));
            }
            // There is no try here, so if the block throws, none of the after hooks run.
            function.apply(param);
            //代理后序逻辑
            for (int i = 0; i < proxys.size(); i++) {
                // After hooks run in the same order as the before hooks, not in reverse.
                proxys.get(i).after(befores.get(i), composeContext, composeContent, new HashSet<>(param.keySet()), proxyJson);
            }
        };
    }

    /**
     * 执行代码块 完毕后(含抛出异常时)上下文变量有新增的进行清除 防止内存泄漏
     *
     * @param param     参数存储
     * @param codeBlock 代码块
     */
    protected static void runAndClean(Param param, CodeBlockFunction codeBlock) throws Exception {
        //记录在从业务之前存在的变量key
        Set<String> preRun = new HashSet<>(param.keySet());
        // Example: keys {a} exist before the run and the block adds b and c. The finally step
        // removes b and c even on an exception, leaving {a}. Existing keys that the block
        // overwrote keep their new values.
        try {
            codeBlock.apply(param);
        } finally {
            Set<String> afterRun = new HashSet<>(param.keySet());
            afterRun.removeAll(preRun);
            param.remove(afterRun.toArray(new String[0]));
        }
    }

    public ComposeContext getComposeContext() {
        return composeContext;
    }

    public void setComposeType(ComposeType composeType) {
        composeContext.setComposeType(composeType);
    }
}
