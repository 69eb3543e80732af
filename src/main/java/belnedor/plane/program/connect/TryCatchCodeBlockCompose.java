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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常组装单元编译
 */
public class TryCatchCodeBlockCompose extends AloneCodeBlockCompose {
    //异常组装单元内的代码块
    private ChainCodeBlockConnect child;
    //异常处理集合 <可捕获的异常类，该异常的业务>
    private Map<Class, ChainCodeBlockCompose> catchs = new LinkedHashMap<>();
    //异常集合之后的业务
    private ChainCodeBlockCompose finallys;

    /**
     * 异常组装单元
     */
    public TryCatchCodeBlockCompose() {
        this.setComposeType(ComposeType.TRY);
    }

    /**
     * 异常处理业务
     *
     * @param codeBlock 代码块
     * @param catchs    异常集合
     * @param finallys  异常业务之后的业务
     * @return 异常处理业务代码块
     */
    public ChainCodeBlockFunction flow(CodeBlockFunction codeBlock, Map<Class, CodeBlockFunction> catchs, CodeBlockFunction finallys) {
        return param -> {
            try {
                // The cleanup below also runs when the body throws, so the keys the body added are
                // gone before a catch handler runs.
                if(child != null) {
                    //执行异常域代码块 完毕后上下文变量有新增的进行清除
                    runAndClean(param, codeBlock);
                }
            } catch (Exception e) {
                //是否有匹配的异常处理
                boolean caught = false;
                if (catchs != null) {
                    for (Map.Entry<Class, CodeBlockFunction> one : catchs.entrySet()) {
                        // Handlers are tried in registration order, as Java tries its catch clauses, so
                        // a subclass registered before Exception runs for its own exceptions. Only the
                        // first match runs. An exception with no matching handler is rethrown after
                        // the finally block. Errors are not caught here.
                        if (one.getKey().equals(e.getClass()) || (one.getKey().isAssignableFrom(e.getClass()))) {
                            caught = true;
                            // If the handler throws, its cleanup still runs, the finally block
                            // still runs, and the new exception propagates.
                            runAndClean(param, p -> {
                                //放入捕获的异常后执行对应的异常业务
                                p.put("exception", e);
                                one.getValue().apply(p);
                            });
                            break;
                        }
                    }
                }
                if (!caught) {
                    throw e;
                }
            } finally {
                // Runs after success, after a handled exception and after a handler failure alike.
                if (finallys != null) {
                    //执行finally代码块 完毕后上下文变量有新增的进行清除
                    runAndClean(param, finallys);
                }
            }
        };
    }

    /**
     * 异常 组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //组装代理json
        JSONArray proxyArray = new JSONArray(new ArrayList());
        //结构体json
        JSONArray structArray = new JSONArray(new ArrayList());
        //组装代码块子级
        CodeBlockFunction function = child.compose(proxyArray, structArray, composeContent);
        //异常捕获业务
        Map<Class, CodeBlockFunction> map = new LinkedHashMap<>();
        //异常组装器代理json
        JSONArray proxyCatchArray = new JSONArray(new ArrayList());
        //异常组装器结构体json
        JSONArray structCatchArray = new JSONArray(new ArrayList());
        for (Map.Entry<Class, ChainCodeBlockCompose> compose : catchs.entrySet()) {
            //组装器代理json
            JSONObject catchProxy = new JSONObject();
            //组装器结构体json
            JSONObject catchStruct = new JSONObject();
            // Each handler is composed with content built from its own exception class.
            ComposeContent content = new ComposeContent(compose.getKey());
            map.put(compose.getKey(), compose.getValue().compose(proxys, catchProxy, struct, catchStruct, content));
            // A proxy entry is always added for each handler; a structure entry is added only when
            // it is non-empty.
            proxyCatchArray.add(catchProxy);
            if (catchStruct != null && catchStruct.size() > 0) {
                structCatchArray.add(catchStruct);
            }
        }
        proxyJson.put(JsonKeyManager.getJsonKey().catchKey, proxyCatchArray);
        //异常代码块
        proxyJson.put(JsonKeyManager.getJsonKey().tryKey, proxyArray);
        //组装器结构体json
        if (structArray != null && structArray.size() > 0) {
            structJson.put(JsonKeyManager.getJsonKey().tryKey, structArray);
        }
        //异常捕获代码块
        if (structCatchArray != null && structCatchArray.size() > 0) {
            structJson.put(JsonKeyManager.getJsonKey().catchKey, structCatchArray);
        }
        // When finallys is null or reports empty, the flow is built without a finally block.
        if (finallys == null || finallys.isEmpty()) {
            return super.compose(proxys, proxyJson, struct, structJson, composeContent, flow(function, map, null));
        }else {
            //组装器代理json
            JSONObject finallyProxy = new JSONObject();
            //组装器结构体json
            JSONObject finallyStruct = new JSONObject();
            // The finally block is composed with null content, unlike catch handlers, which get
            // their exception class.
            CodeBlockFunction finallyCodeBlock = finallys.compose(proxys,finallyProxy,struct,finallyStruct,null);
            //finally代码块
            proxyJson.put(JsonKeyManager.getJsonKey().finallyKey, finallyProxy);
            //finally代码块
            if (finallyStruct != null && finallyStruct.size() > 0) {
                structJson.put(JsonKeyManager.getJsonKey().finallyKey, finallyStruct);
            }
            return super.compose(proxys, proxyJson, struct, structJson, composeContent, flow(function, map, finallyCodeBlock));
        }
    }

    /**
     * 设置子代码块
     *
     * @param child 子代码块
     */
    protected void setChild(ChainCodeBlockConnect child) {
        this.child = child;
    }

    /**
     * 增加异常捕获集合
     *
     * @param exception 可捕获的异常类
     * @param compose   该异常的业务
     */
    protected <T extends Exception> void addCatchs(Class<T> exception, ChainCodeBlockCompose compose) {
        // Registering the same exception class again replaces its handler.
        this.catchs.put(exception, compose);
    }

    /**
     * 设置异常集合之后的业务
     *
     * @param compose 异常集合之后的业务
     */
    protected void setFinallys(ChainCodeBlockCompose compose) {
        this.finallys = compose;
    }
}
