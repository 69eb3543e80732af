/*
 * A code-block proxy that writes the time before and after a step into that step's structure JSON,
 * formatted to the millisecond.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.proxy.CodeBlockProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class TestProxy extends CodeBlockProxy {

    /**
     * The pattern includes milliseconds, so beforeTime and afterTime can differ even for steps
     * shorter than a second.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public TestProxy(String proxyName, Integer index) {
        super(proxyName, index);
    }

    @Override
    public JSONObject before(ComposeContext composeContext, ComposeContent composeContent, Set<String> keys, JSONObject struct) throws Exception {
        // Writes into the struct object it is given rather than building a new one, and always
        // returns null.
        struct.put("beforeTime",sdf.format(new Date()));
        return null;
    }

    @Override
    public void after(JSONObject referObj, ComposeContext composeContext, ComposeContent composeContent, Set<String> keys, JSONObject struct) throws Exception {
        // Adds afterTime to the same struct that before received, next to beforeTime.
        struct.put("afterTime",sdf.format(new Date()));
    }
}
