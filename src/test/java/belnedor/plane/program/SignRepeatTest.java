/*
 * Checks that a flow built once runs a marked section again from the point of each repeat, and
 * that its recorded structure shows that section's marks. Both tests use the same flow from
 * repeatFlow, and reset selects the proxy and struct before each test, since PlaneProgramManager
 * settings carry over between tests.
 */
package belnedor.plane.program;

import com.alibaba.fastjson.JSONArray;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.struct.StructName;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SignRepeatTest {

    @BeforeEach
    void reset() {
        PlaneProgramManager.useProxy(ProxyName.CHECK_PARAM_PROXY);
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
    }

    /**
     * The section between signBegin and signEnd adds "x"+n and then, inside a scope, "y"+n to the
     * list. With n=1 this gives x1, y1. After n becomes 2, each of the two repeats adds x2 and y2.
     */
    private static RunFlow repeatFlow() {
        RunFlow runFlow = PlaneProgramManager.createFlow("repeat");
        runFlow.flowBegin()
                .execute(p -> p.put("n", 1)).addc("n").comment("n=1")
                .signBegin("section").comment("append")
                .execute(p -> p.get("list", List.class).add("x" + p.get("n"))).none().comment("x")
                .scope().comment("scope")
                .execute(p -> p.get("list", List.class).add("y" + p.get("n"))).none().comment("y")
                .scopeEnd()
                .signEnd("section")
                .execute(p -> p.put("n", 2)).none().comment("n=2")
                .repeat("section").comment("again")
                .repeat("section").comment("once more")
                .flowEnd();
        return runFlow;
    }

    @Test
    void repeatRunsTheSectionAgainWhereItStands() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("list", new ArrayList<>());
        RunFlow runFlow = repeatFlow();
        // The list must come from the initial params, because the flow only reads it and never
        // creates it.
        runFlow.initParam(init).add("list").comment("init");
        // The expected list is x1, y1, then x2, y2 twice, which shows each repeat uses the n value
        // current at that point.
        assertEquals(Arrays.asList("x1", "y1", "x2", "y2", "x2", "y2"), runFlow.run().getData().get("list"));
    }

    @Test
    void structShowsTheSignsAndOnlyTheFirstRepeat() throws Exception {
        JSONArray struct = repeatFlow().struct();
        //之后的重复不记录结构
        assertEquals(5, struct.size());
        assertEquals("{\"comment\":\"x\",\"belongSignName\":[\"section\"]}", struct.getJSONObject(1).toJSONString());
        assertEquals("[{\"comment\":\"y\",\"belongSignName\":[\"section\"]}]", struct.getJSONObject(2).getJSONArray("scope").toJSONString());
        // The repeat entry counts both repeats (repeatTime 2) but keeps only the first repeat's
        // comment, "again".
        assertEquals("{\"signComment\":\"append\",\"repeatSignName\":\"section\",\"repeatTime\":2,\"repeatComment\":\"again\"}", struct.getJSONObject(4).toJSONString());
    }
}
