/*
 * Compose unit for a branch that runs its child chain only when its condition holds. compose
 * compiles the child chain into fresh proxy and struct arrays and stores them under the
 * alone-branch key. It then wraps the result with flow and hands it to the base compose for proxy
 * and struct handling. BranchCodeBlockCompose also uses instances as holders of a condition and
 * child chain, reading them directly without calling compose.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.AloneCodeBlockCompose;
import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.ChainCodeBlockFunction;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.function.ConditionFunction;
import belnedor.plane.program.manager.JsonKeyManager;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独分支组装单元编译
 */
public class AloneBranchCodeBlockCompose extends AloneCodeBlockCompose {
    //分支内的代码块
    private ChainCodeBlockConnect child;
    //分支条件
    private ConditionFunction condition;

    /**
     * 单独分支组装单元
     *
     * @param child 分支内包含代码块
     */
    public AloneBranchCodeBlockCompose(ChainCodeBlockConnect child) {
        this.child = child;
        this.setComposeType(ComposeType.ALONE_BRANCH);
    }

    /**
     * 单独分支业务
     *
     * @param codeBlock 分支代码块
     * @return 单独分支业务代码块
     */
    public ChainCodeBlockFunction flow(CodeBlockFunction codeBlock) {
        //分支完毕后 上下文变量有新增的进行清除
        return param -> runAndClean(param, p -> {
            //满足条件时执行分支代码块
            if (condition.apply(p)) {
                // The condition field is read on each run rather than captured at compile time.
                // Keys the child adds are removed by runAndClean whether or not the branch ran.
                codeBlock.apply(p);
            }
        });
    }

    /**
     * 单独分支 组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //组装代理json
        JSONArray proxyArray = new JSONArray(new ArrayList());
        //结构体json
        JSONArray structArray = new JSONArray(new ArrayList());
        //组装代码块子级
        CodeBlockFunction function = child.compose(proxyArray, structArray, composeContent);
        // The proxy array is stored even when empty, so the branch always has a proxy entry.
        proxyJson.put(JsonKeyManager.getJsonKey().aloneBranchKey, proxyArray);
        // The struct array is stored only when some child recorded structure. Otherwise structJson
        // can stay empty and the parent chain drops it.
        if (structArray.size() > 0) {
            structJson.put(JsonKeyManager.getJsonKey().aloneBranchKey, structArray);
        }
        // The child is compiled with this unit's own position, so nested units inherit its sign
        // names or repeat flags.
        return super.compose(proxys, proxyJson, struct, structJson, composeContent, flow(function));
    }

    public ChainCodeBlockConnect getChild() {
        return child;
    }

    public ConditionFunction getCondition() {
        return condition;
    }

    public void setCondition(ConditionFunction condition) {
        this.condition = condition;
    }
}
