/*
 * Base type for named structs that build a JSONObject describing a block from its ComposeContext
 * and ComposeContent.
 */
package belnedor.plane.program.struct;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;

public abstract class CodeBlockStruct {
    private String name;
    public CodeBlockStruct(String name){
        this.name=name;
    }
    public abstract JSONObject struct(ComposeContext composeContext, ComposeContent composeContent, JSONObject json) throws Exception;
    public String getName() {
        return name;
    }
}
