/*
 * Compose unit for an if, else-if, else construct: conditional branches are kept in insertion
 * order, plus an optional default branch. compose compiles each branch's child chain and collects
 * conditions, blocks and comments in parallel lists indexed by branch. flow turns those lists into
 * one block that runs only the first branch whose condition holds. Branch JSON keys are numbered
 * from 1, with the default last.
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
 * 条件分支组装单元编译
 */
public class BranchCodeBlockCompose extends AloneCodeBlockCompose {
    //条件分支(按顺序)
    private List<AloneBranchCodeBlockCompose> ifs = new ArrayList<>();
    //默认分支(无条件)
    private AloneBranchCodeBlockCompose defaults;

    /**
     * 条件分支组装单元
     */
    public BranchCodeBlockCompose() {
        this.setComposeType(ComposeType.BRANCH);
    }

    /**
     * 条件分支业务
     *
     * @param conditions 各分支的条件 默认分支为null
     * @param codeBlocks 各分支的代码块
     * @return 条件分支业务代码块
     */
    public ChainCodeBlockFunction flow(List<ConditionFunction> conditions, List<CodeBlockFunction> codeBlocks) {
        //分支完毕后 上下文变量有新增的进行清除
        return param -> runAndClean(param, p -> {
            //只执行第一个满足条件的分支
            for (int i = 0; i < conditions.size(); i++) {
                // A null condition always matches. The default branch carries none and sits last,
                // so it runs only when no earlier condition held. Example: conditions [c1, c2,
                // null] with c1 false and c2 true run block 2 and stop. With no match and no
                // default, nothing runs.
                if (conditions.get(i) == null || conditions.get(i).apply(p)) {
                    codeBlocks.get(i).apply(p);
                    break;
                }
            }
        });
    }

    /**
     * 条件分支 组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //默认分支在所有条件分支之后
        List<AloneBranchCodeBlockCompose> branches = new ArrayList<>(ifs);
        // The default goes after the ifs no matter when it was set during building.
        if (defaults != null) {
            branches.add(defaults);
        }
        List<ConditionFunction> conditions = new ArrayList<>();
        List<CodeBlockFunction> codeBlocks = new ArrayList<>();
        List<String> conditionComment = new ArrayList<>();
        for (int i = 0; i < branches.size(); i++) {
            //组装代理json
            JSONArray proxyArray = new JSONArray(new ArrayList());
            //结构体json
            JSONArray structArray = new JSONArray(new ArrayList());
            // Only the branch's child chain is compiled, not the branch unit itself. The branch
            // holder's own proxies and struct are therefore not applied; only this unit's proxies
            // wrap the whole construct.
            codeBlocks.add(branches.get(i).getChild().compose(proxyArray, structArray, composeContent));
            conditions.add(branches.get(i).getCondition());
            conditionComment.add(branches.get(i).getComposeContext().getComment());
            //分支序号从1开始
            proxyJson.put(JsonKeyManager.getJsonKey().branchKey + (i + 1), proxyArray);
            if (structArray.size() > 0) {
                // As with a standalone branch, a branch whose children recorded no structure adds
                // no struct key.
                structJson.put(JsonKeyManager.getJsonKey().branchKey + (i + 1), structArray);
            }
        }
        // Set before the base compose so the struct call made there sees the comments in branch
        // order.
        this.getComposeContext().setConditionComment(conditionComment);
        return super.compose(proxys, proxyJson, struct, structJson, composeContent, flow(conditions, codeBlocks));
    }

    /**
     * 增加条件分支
     *
     * @param compose 条件分支
     */
    protected void addIfs(AloneBranchCodeBlockCompose compose) {
        // Call order here is the order in which conditions are tested at run time.
        this.ifs.add(compose);
    }

    /**
     * 设置默认分支
     *
     * @param compose 默认分支
     */
    protected void setDefaults(AloneBranchCodeBlockCompose compose) {
        this.defaults = compose;
    }
}
