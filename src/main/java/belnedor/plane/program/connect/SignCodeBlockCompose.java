/*
 * Holds the units recorded between signBegin and signEnd, and builds a fresh block from them each
 * time a repeat unit compiles it. signBegin does not add the sign to any chain. It only collects
 * blocks, counts repeats through nextRepeatTime and compiles on demand.
 */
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
 * 标签组装单元编译(标签内的组装单元可重复执行)
 */
public class SignCodeBlockCompose extends AloneCodeBlockCompose {
    //标签名称
    private String signName;
    //标签内的组装单元(按顺序)
    private List<AloneCodeBlockCompose> blocks = new ArrayList<>();
    //已重复的次数
    private int repeatTime;

    /**
     * 标签组装单元
     *
     * @param signName 标签名称
     */
    public SignCodeBlockCompose(String signName) {
        this.signName = signName;
        this.setComposeType(ComposeType.SIGN);
    }

    /**
     * 重复执行标签内的组装单元 只有第一次重复的第一个组装单元记录重复的结构
     *
     * @param composeContent 重复的位置
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        //组装代理json
        JSONArray proxyArray = new JSONArray(new ArrayList());
        //重复代码块
        ChainCodeBlockFunction repeatCodeBlock = param -> {
        };
        // Only the first block gets the caller's position and structJson, so the repeated
        // structure is recorded at most once per repeat unit.
        ComposeContent content = composeContent;
        JSONObject json = structJson;
        for (AloneCodeBlockCompose block : blocks) {
            JSONObject proxy = new JSONObject(true);
            // Blocks are compiled again for every repeat unit, so a sign repeated twice yields two
            // separate compiled copies of its units.
            repeatCodeBlock = repeatCodeBlock.after(block.compose(proxys, proxy, struct, json, content));
            proxyArray.add(proxy);
            //之后的组装单元不再记录结构
            content = composeContent.repeatNext();
            // A fresh object that is then discarded takes later blocks' struct output, so that
            // output never reaches the parent.
            json = new JSONObject();
        }
        // Proxy JSON of the repeated blocks is nested under the repeat key of the repeat unit's
        // proxy JSON.
        proxyJson.put(JsonKeyManager.getJsonKey().repeatKey, proxyArray);
        // No runAndClean is used here, so keys added during the repeat remain for the units that
        // follow.
        return repeatCodeBlock;
    }

    /**
     * 下一次重复的次数
     *
     * @return 第几次重复 从1开始
     */
    protected int nextRepeatTime() {
        // Pre-increment, so the first call returns 1.
        return ++repeatTime;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public String getSignName() {
        return signName;
    }

    protected List<AloneCodeBlockCompose> getBlocks() {
        return blocks;
    }
}
