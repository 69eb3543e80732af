/*
 * Adds the compose context's comment to the supplied JSON object and returns that same object
 * rather than a copy. The constructor only passes its key to the superclass.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.struct.CodeBlockStruct;

public class TestStruct extends CodeBlockStruct {
    @Override
    public JSONObject struct(ComposeContext composeContext, ComposeContent composeContent, JSONObject json) throws Exception {
        // The key is spelled "commnet" here, so readers must look it up with exactly that
        // spelling.
        json.put("commnet", composeContext.getComment());
        return json;
    }

    public TestStruct(String orderKey) {
        super(orderKey);
    }
}
