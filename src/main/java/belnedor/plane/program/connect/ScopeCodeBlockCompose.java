package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.AloneCodeBlockCompose;
import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.ChainCodeBlockFunction;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.manager.JsonKeyManager;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 局部变量组装单元编译
 */
public class ScopeCodeBlockCompose extends AloneCodeBlockCompose {
    //局部变量组装单元内的代码块
    private ChainCodeBlockConnect child;

    /**
     * 局部变量组装单元
     */
    public ScopeCodeBlockCompose() {
        this.setComposeType(ComposeType.SCOPE);
    }

    /**
     * 局部变量业务
     *
     * @param codeBlock 代码块
     * @return 局部变量业务代码块
     */
    public ChainCodeBlockFunction flow(CodeBlockFunction codeBlock) {
        // Keys that existed before the scope keep any values written inside it. Example: before
        // {a}, the block sets a and b; afterwards a keeps its new value and b is removed.
        // The cleanup also runs when codeBlock throws, so keys added inside do not remain.
        return param -> runAndClean(param, codeBlock);
    }

    /**
     * 局部变量 组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //组装代理json
        JSONArray proxyArray = new JSONArray(new ArrayList());
        //结构体json
        JSONArray structArray = new JSONArray(new ArrayList());
        //组装代码块子级
        CodeBlockFunction function = child.compose(proxyArray, structArray, composeContent);
        //局部变量代码块
        ChainCodeBlockFunction scopeCodeBlock = flow(function);
        //组装器代理json
        proxyJson.put(JsonKeyManager.getJsonKey().scopeKey, proxyArray);
        //组装器结构体json
        if (structArray != null && structArray.size() > 0) {
            // The structure entry is written only when it is non-empty; the proxy entry is always
            // written.
            structJson.put(JsonKeyManager.getJsonKey().scopeKey, structArray);
        }
        return super.compose(proxys, proxyJson, struct, structJson, composeContent, scopeCodeBlock);
    }

    /**
     * 设置子代码块
     *
     * @param child 子代码块
     */
    protected void setChild(ChainCodeBlockConnect child) {
        this.child = child;
    }
}
