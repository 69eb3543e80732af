/*
 * Compose unit that wraps one caller-supplied code block. compose hands it straight to the base
 * compose, which adds proxy hooks around it and records its structure.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.AloneCodeBlockCompose;
import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.constant.ComposeType;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.List;

/**
 * 执行代码块组装单元编译
 */
public class ChainCodeBlockCompose extends AloneCodeBlockCompose {
    //执行的代码块
    private CodeBlockFunction function;

    /**
     * 执行代码块组装单元
     *
     * @param function 执行的代码块
     */
    public ChainCodeBlockCompose(CodeBlockFunction function) {
        this.function = function;
        this.setComposeType(ComposeType.CHAIN);
    }

    /**
     * 执行代码块 组装单元编译
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        // No runAndClean is used here, so keys this block adds stay in the parameter store for
        // later units in the chain.
        return super.compose(proxys, proxyJson, struct, structJson, composeContent, function);
    }

    /**
     * 是否没有代码块
     *
     * @return true:没有代码块 false:有代码块
     */
    public boolean isEmpty() {
        // True when the constructor received null instead of a block.
        return function == null;
    }
}
