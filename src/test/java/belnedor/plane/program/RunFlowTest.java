/*
 * Tests RunFlow as a whole. It covers what run leaves in the parameter data and runs separate
 * flows concurrently on several threads. It checks the failure when initParam is missing and the
 * check-param proxy's comparison of declared versus actual added and lost keys. It also covers
 * proxy ordering and results, struct output from the selected struct, and the order of extra
 * chains opened with flowBegin(index). Each test starts with no proxies and the comment struct;
 * tests that need checking turn the proxy on through checked before creating their flow.
 */
package belnedor.plane.program;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.exception.CheckAddParamException;
import belnedor.plane.program.exception.CheckAddParamLengthException;
import belnedor.plane.program.exception.CheckLoseParamException;
import belnedor.plane.program.exception.CheckLoseParamLengthException;
import belnedor.plane.program.exception.NotSetInitParamException;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.struct.StructName;
import belnedor.plane.program.test.TestStruct;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RunFlowTest {

    @BeforeEach
    void reset() {
        // Calling useProxy with no names leaves no proxies active, so declarations are not
        // enforced unless a test turns checking on.
        PlaneProgramManager.useProxy();
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    void runPutsWhatTheBlocksPut() throws Exception {
        RunFlow runFlow = PlaneProgramManager.createFlow("flow");
        // b is added as a + 1 = 2, then a is removed; lose("a").add() declares one loss and no
        // additions. Only b = 2 remains.
        runFlow.initParam(map("a", 1)).add("a").comment("init")
                .flowBegin()
                .execute(p -> p.put("b", p.get("a", Integer.class) + 1)).addc("b").comment("b")
                .execute(p -> p.remove("a")).lose("a").add().comment("lose a")
                .flowEnd();
        Map<String, Object> data = runFlow.run().getData();
        assertEquals(map("b", 2), data);
    }

    @Test
    void flowsRunTogetherOnSeveralThreads() throws Exception {
        //多个线程同时创建、销毁各自流程的参数存储
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Integer>> futures = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            // Each task builds its own flow and runs it 20000 times. Every run yields b = 1 + 1 =
            // 2, so each sum must be 20000 × 2 = 40000 for every thread.
            futures.add(pool.submit(() -> {
                RunFlow runFlow = PlaneProgramManager.createFlow("flow");
                runFlow.initParam(map("a", 1)).add("a").comment("init")
                        .flowBegin()
                        .execute(p -> p.put("b", p.get("a", Integer.class) + 1)).addc("b").comment("b")
                        .flowEnd();
                int sum = 0;
                for (int i = 0; i < 20000; i++) {
                    sum += (Integer) runFlow.run().getData().get("b");
                }
                return sum;
            }));
        }
        for (Future<Integer> future : futures) {
            assertEquals(40000, future.get());
        }
        pool.shutdown();
    }

    @Test
    void runWithoutInitParamThrows() {
        RunFlow runFlow = PlaneProgramManager.createFlow("flow");
        runFlow.flowBegin().execute(p -> p.put("a", 1)).addc("a").comment("a").flowEnd();
        // No initParam was called, so run throws NotSetInitParamException.
        assertThrows(NotSetInitParamException.class, runFlow::run);
    }

    private static RunFlow checked(Map<String, Object> init, String... initAdds) {
        // Checking is turned on in the static manager before createFlow, because a flow keeps the
        // proxies that are in use when it is created.
        PlaneProgramManager.useProxy(ProxyName.CHECK_PARAM_PROXY);
        RunFlow runFlow = PlaneProgramManager.createFlow("checked");
        // initAdds declares which initial keys count as added. Leaving them out makes the initial
        // keys undeclared additions.
        runFlow.initParam(init).add(initAdds).comment("init");
        return runFlow;
    }

    @Test
    void checkParamProxyComparesDeclaredChanges() throws Exception {
        RunFlow declared = checked(map("a", 1), "a");
        // c and b are declared in a different order than they are put. a is swapped for d.
        // Overwriting b then counts as neither an addition nor a loss. The result is b, c, d: 3
        // keys.
        declared.flowBegin()
                .execute(p -> p.put("b", 1).put("c", 2)).addc("c", "b").comment("b c")
                .execute(p -> p.remove("a").put("d", 1)).lose("a").add("d").comment("a to d")
                .execute(p -> p.put("b", 2)).none().comment("overwrite b")
                .flowEnd();
        assertEquals(3, declared.run().getData().size());

        RunFlow addMore = checked(map("a", 1), "a");
        // b is added while none is declared: 1 actual against 0 declared fails the count check.
        addMore.flowBegin().execute(p -> p.put("b", 1)).none().comment("b").flowEnd();
        assertThrows(CheckAddParamLengthException.class, addMore::run);

        RunFlow addOther = checked(map("a", 1), "a");
        // The counts match (1 against 1) but the names differ, b against c, so the name check
        // fails.
        addOther.flowBegin().execute(p -> p.put("b", 1)).addc("c").comment("b").flowEnd();
        assertThrows(CheckAddParamException.class, addOther::run);

        RunFlow loseMore = checked(map("a", 1), "a");
        // a is removed with no loss declared: 1 against 0 fails the loss count check.
        loseMore.flowBegin().execute(p -> p.remove("a")).none().comment("lose a").flowEnd();
        assertThrows(CheckLoseParamLengthException.class, loseMore::run);

        RunFlow loseOther = checked(map("a", 1), "a");
        // There is one loss on each side, but a is not b, so the loss name check fails. x is
        // declared correctly, so only the loss names differ.
        loseOther.flowBegin().execute(p -> p.remove("a").put("x", 1)).lose("b").add("x").comment("lose a").flowEnd();
        assertThrows(CheckLoseParamException.class, loseOther::run);

        RunFlow initUndeclared = checked(map("a", 1));
        // Init puts a but declares nothing. Even with no blocks, the run fails the add count
        // check, so initialization is itself checked.
        initUndeclared.flowBegin().flowEnd();
        assertThrows(CheckAddParamLengthException.class, initUndeclared::run);
    }

    @Test
    void checkParamProxyComparesKeysAsSets() throws Exception {
        //参数较多时 声明的新增参数与实际新增的参数顺序无关
        Map<String, Object> init = new HashMap<>();
        for (int i = 0; i < 20; i++) {
            init.put("key" + i, i);
        }
        // All 20 initial keys are declared in whatever order the HashMap's key set gives.
        RunFlow runFlow = checked(init, init.keySet().toArray(new String[0]));
        List<String> adds = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            adds.add("add" + i);
        }
        // 40 keys are added in a single block and declared in insertion order; the put order
        // inside the block does not need to match.
        runFlow.flowBegin().execute(p -> adds.forEach(key -> p.put(key, 0))).addc(adds.toArray(new String[0])).comment("adds").flowEnd();
        // 20 initial keys + 40 added = 60 keys.
        assertEquals(60, runFlow.run().getData().size());
    }

    /**
     * 记录执行顺序的代理
     */
    private static class OrderProxy extends CodeBlockProxy {
        private final List<String> order;

        OrderProxy(String name, int index, List<String> order) {
            super(name, index);
            this.order = order;
        }

        @Override
        public JSONObject before(ComposeContext composeContext, ComposeContent composeContent, Set<String> params, JSONObject json) {
            // Records the proxy's name each time a unit is about to run.
            order.add(getName());
            return null;
        }

        @Override
        public void after(JSONObject before, ComposeContext composeContext, ComposeContent composeContent, Set<String> params, JSONObject json) {
            // Writes the parameter count into this unit's result JSON under the proxy's name.
            json.put(getName(), params.size());
        }
    }

    @Test
    void proxyResultHoldsWhatTheProxiesWroteInIndexOrder() throws Exception {
        List<String> order = new ArrayList<>();
        PlaneProgramManager.registerProxy(new OrderProxy("late", 5, order));
        PlaneProgramManager.registerProxy(new OrderProxy("early", 0, order));
        // Names are passed as late, speed, early, but they run by index: early (0) first, late (5)
        // last.
        PlaneProgramManager.useProxy("late", ProxyName.SPEED_PROXY, "early");
        RunFlow runFlow = PlaneProgramManager.createFlow("speed");
        runFlow.initParam(new HashMap<>()).none().comment("init")
                .flowBegin().execute(p -> Thread.sleep(20)).none().comment("sleep").flowEnd();
        JSONArray proxyResult = runFlow.run().getProxyResult();
        // Two entries, one per unit; entry 1 is the sleeping block, which follows the init unit.
        assertEquals(2, proxyResult.size());
        JSONObject sleep = proxyResult.getJSONObject(1);
        assertEquals("sleep", sleep.getString("comment"));
        // SpeedProxy stores the elapsed milliseconds under runSpeed, which must be at least the 20
        // ms slept.
        assertTrue(sleep.getIntValue("runSpeed") >= 20);
        // late sees 0 parameters because the flow began with an empty map and the block adds
        // nothing.
        assertEquals(0, sleep.getIntValue("late"));
        // before runs early then late, once for each of the two units.
        assertEquals(Arrays.asList("early", "late", "early", "late"), order);
    }

    @Test
    void structDescribesEachBlockWithTheStructInUse() throws Exception {
        RunFlow comment = PlaneProgramManager.createFlow("comment");
        comment.flowBegin().execute(p -> {
        }).none().comment("one").flowEnd();
        //没有描述的组装单元不记录
        assertEquals("[{\"comment\":\"one\"}]", comment.struct().toJSONString());

        // Registering and selecting this struct affects only flows created afterwards; the comment
        // flow above keeps the struct it already has.
        PlaneProgramManager.registerStruct(new TestStruct("test"));
        PlaneProgramManager.useStruct("test");
        RunFlow test = PlaneProgramManager.createFlow("test");
        test.flowBegin().execute(p -> {
        }).none().comment("one").flowEnd();
        // TestStruct places the unit's comment in its second entry, under the key commnet as
        // written.
        assertEquals("one", test.struct().getJSONObject(1).getString("commnet"));
    }

    @Test
    void afterChainsRunAfterTheMainChainInIndexOrder() throws Exception {
        List<String> order = new ArrayList<>();
        RunFlow runFlow = PlaneProgramManager.createFlow("after");
        // Extra chains are opened before the main chain and in descending index order, yet run
        // executes main first and then the extras by ascending index: 0 before 2.
        runFlow.flowBegin(2).execute(p -> order.add("2")).none().comment("2").flowEnd();
        runFlow.flowBegin(0).execute(p -> order.add("0")).none().comment("0").flowEnd();
        runFlow.flowBegin().execute(p -> order.add("main")).none().comment("main").flowEnd();
        // initParam may come after the chains; it only needs to be called before run.
        runFlow.initParam(new HashMap<>()).none().comment("init");
        runFlow.run();
        assertEquals(Arrays.asList("main", "0", "2"), order);
    }
}
