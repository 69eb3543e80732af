/*
 * Compose unit that re-runs a sign's recorded units at the place where repeat was called. It does
 * this by having the sign compile its blocks again under a repeat position.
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
 * 重复标签组装单元编译
 */
public class RepeatCodeBlockCompose extends AloneCodeBlockCompose {
    //重复的标签
    private SignCodeBlockCompose sign;
    //该标签第几次重复
    private int repeatTime;

    /**
     * 重复标签组装单元
     *
     * @param sign 重复的标签
     */
    public RepeatCodeBlockCompose(SignCodeBlockCompose sign) {
        this.sign = sign;
        // Numbered at build time: the first repeat of a sign gets 1, the second 2, and so on.
        this.repeatTime = sign.nextRepeatTime();
        this.setComposeType(ComposeType.REPEAT);
    }

    /**
     * 重复标签 组装单元编译 只有第一次重复记录重复的结构(重复的次数与第一次重复的描述)
     */
    @Override
    public CodeBlockFunction compose(List<CodeBlockProxy> proxys, JSONObject proxyJson, CodeBlockStruct struct, JSONObject structJson, ComposeContent composeContent) throws Exception {
        // sign.getRepeatTime is read at compile time, so it holds the sign's total number of
        // repeats. Example: for a sign repeated three times, every repeat reports 3, and only the
        // one numbered 1 has repeatFirst true.
        ComposeContent content = new ComposeContent(sign.getSignName(), sign.getComposeContext().getComment(), sign.getRepeatTime(), this.getComposeContext().getComment(), repeatTime == 1);
        // This unit's own proxies and struct are not applied around the whole. Each recorded block
        // is wrapped by its own base compose inside the sign.
        return sign.compose(proxys, proxyJson, struct, structJson, content);
    }
}
