/*
 * Pairs the proxy JSON array collected during compilation with the variable map that a run
 * returned; both are stored as given and only read back.
 */
package belnedor.plane.program.connect;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public final class RunResult {
    private JSONArray proxyResult;
    private Map<String, Object> data;

    public RunResult(JSONArray proxyResult, Map<String, Object> data) {
        this.proxyResult = proxyResult;
        this.data = data;
    }

    public JSONArray getProxyResult() {
        return proxyResult;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
