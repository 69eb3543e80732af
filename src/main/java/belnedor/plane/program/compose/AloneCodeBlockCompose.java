package belnedor.plane.program.compose;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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
            structJson.clear();
        }
        return param -> {
            //代理前序逻辑 参数名传入副本 否则执行后无法对比
            List<JSONObject> befores = new ArrayList<>();
            for (CodeBlockProxy proxy : proxys) {
                befores.add(proxy.before(composeContext, composeContent, new HashSet<>(param.keySet()), proxyJson));
            }
            function.apply(param);
            //代理后序逻辑
            for (int i = 0; i < proxys.size(); i++) {
                proxys.get(i).after(befores.get(i), composeContext, composeContent, new HashSet<>(param.keySet()), proxyJson);
            }
        };
    }

    public ComposeContext getComposeContext() {
        return composeContext;
    }

    public void setComposeType(ComposeType composeType) {
        composeContext.setComposeType(composeType);
    }
}
