/*
 * Compiles a loop unit: the child chain is compiled into one function, and at run time that
 * function is called once for each element of the collection that the loop parameter function
 * returns. The element, index and size are written into the shared Param under the configured
 * keys. The setters' values are read when the loop runs, not when it is compiled. Keys that the
 * iterations add to Param are removed once the loop ends.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.AloneCodeBlockCompose;
import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.ChainCodeBlockFunction;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.function.LoopParamFunction;
import belnedor.plane.program.manager.JsonKeyManager;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;
import belnedor.plane.program.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 循环组装单元编译
 */
public class LoopCodeBlockCompose extends AloneCodeBlockCompose {
    //循环组装单元内的代码块
    private ChainCodeBlockConnect child;
    //循环参数业务逻辑
    private LoopParamFunction loopParamFlow;
    //每次循环要设置的元素属性名
    private String loopElementKey;
    //每次循环要设置的循环位置属性名
    private String loopIndexKey;
    //循环长度属性名
    private String loopSizeKey;

    /**
     * 循环组装单元
     *
     * @param child 循环内包含代码块
     */
    public LoopCodeBlockCompose(ChainCodeBlockConnect child) {
        this.child = child;
        this.setComposeType(ComposeType.LOOP);
    }

    /**
     * 循环业务
     *
     * @param loopCodeBlock 循环代码块
     * @return 循环业务代码块
     */
    private CodeBlockFunction flow(ChainCodeBlockFunction loopCodeBlock) {
        // Each run calls loopParamFlow again, so the collection and its size are fetched per run;
        // setLoopParamFlow must be called before the compiled flow first runs.
        return param -> {
            //获取循环列表
            Collection list = loopParamFlow.apply(param);
            //列表长度
            int size = list.size();
            //迭代器
            Iterator iterator = list.iterator();
            //循环参数
            int i = 0;
            //记录在从业务之前存在的变量key
            Set preRun = new HashSet<>(param.keySet());
            // The size is taken once, before iterating. An empty collection runs the block zero
            // times and writes no keys, but the cleanup below still runs.
            try {
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    //推送当前元素
                    if (StringUtils.isNotEmpty(loopElementKey)) {
                        param.put(loopElementKey, element);
                    }
                    //推送循环位置
                    if (StringUtils.isNotEmpty(loopIndexKey)) {
                        // The index counts from 0. For a list [x, y] the block first sees index 0
                        // with size 2, then index 1 with size 2.
                        param.put(loopIndexKey, i);
                    }
                    //推送循环长度
                    if (StringUtils.isNotEmpty(loopSizeKey)) {
                        param.put(loopSizeKey, size);
                    }
                    //执行循环代码块
                    loopCodeBlock.apply(param);
                    i++;
                }
            } finally {
                //循环完毕后 如果上下文变量有新增的进行清除 防止内存泄漏
                Set afterRun = new HashSet<>(param.keySet());
                // Keys that existed before the loop are subtracted, so only keys added during the
                // iterations are removed. Example: before the loop Param holds {a}, and the
                // iterations add item and b; item and b are removed, while a stays with whatever
                // value the block gave it.
                afterRun.removeAll(preRun);
                param.remove((String[]) afterRun.toArray(new String[0]));
                // The element key is removed even if it existed before the loop. The index and
                // size keys are not, so if they were already present they keep their last values.
                if (StringUtils.isNotEmpty(loopElementKey)) {
                    param.remove(loopElementKey);
                }
            }
        };
    }

    /**
     * 循环组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //组装代理json
        JSONArray proxyArray = new JSONArray(new ArrayList());
        //结构体json
        JSONArray structArray = new JSONArray(new ArrayList());
        //组装代码块子级
        CodeBlockFunction function = child.compose(proxyArray, structArray, composeContent);
        //循环代码块
        ChainCodeBlockFunction loopCodeBlock = param -> {
        };
        // The child function is chained after an empty starting function, which gives the loop
        // body the ChainCodeBlockFunction type that flow takes.
        loopCodeBlock = loopCodeBlock.after(function);
        //组装器代理json
        proxyJson.put(JsonKeyManager.getJsonKey().childLoopKey, proxyArray);
        //组装器结构体json
        if (structArray != null && structArray.size() > 0) {
            // The struct entry is written only when the child produced struct data, while the
            // proxy array is always stored, even when it is empty.
            structJson.put(JsonKeyManager.getJsonKey().childLoopKey, structArray);
        }
        // The parent compose receives the looping wrapper, not the bare child function.
        return super.compose(proxys, proxyJson, struct, structJson, composeContent, flow(loopCodeBlock));
    }

    public ChainCodeBlockConnect getChild() {
        return child;
    }

    /**
     * Supplies the collection that is iterated on each run, and must be set before the flow runs.
     */
    public void setLoopParamFlow(LoopParamFunction loopParamFlow) {
        this.loopParamFlow = loopParamFlow;
    }

    /**
     * A null or empty key name means the element is not written; the index and size setters below
     * follow the same rule.
     */
    public void setLoopElementKey(String loopElementKey) {
        this.loopElementKey = loopElementKey;
    }

    public void setLoopIndexKey(String loopIndexKey) {
        this.loopIndexKey = loopIndexKey;
    }

    public void setLoopSizeKey(String loopSizeKey) {
        this.loopSizeKey = loopSizeKey;
    }
}
