/*
 * Exercises the flow control units (branch chains, a standalone branch, loops, scopes and
 * try/catch/finally). Each test builds a small flow and runs it with one initial parameter through
 * the shared run helper. It then checks the resulting parameter map, a trace list and, in one
 * case, the struct JSON. Before each test, the setup selects only the check-param proxy and the
 * comment struct, because the manager keeps those choices in static state that other tests change.
 * Lambdas inside the flows append to trace, so it records execution order across the several runs
 * made within one test.
 */
package belnedor.plane.program;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.exception.CannotLoopException;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.struct.StructName;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ControlUnitTest {
    private final List<Object> trace = new ArrayList<>();

    @BeforeEach
    void reset() {
        // Resetting the proxies keeps choices made by other test classes out of these flows. The
        // check-param proxy stays on, so each block's declared additions must match what it
        // actually puts.
        PlaneProgramManager.useProxy(ProxyName.CHECK_PARAM_PROXY);
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
    }

    /**
     * 以一个初始化参数运行流程
     */
    static Map<String, Object> run(RunFlow runFlow, String key, Object value) throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put(key, value);
        // Declares the single initial key as added by initialization so the check-param proxy
        // accepts it; comment then closes the declaration chain and returns the flow.
        runFlow.initParam(init).add(key).comment("init");
        // Only the parameter data is returned; the struct and proxy results are discarded.
        return runFlow.run().getData();
    }

    private RunFlow branchFlow() {
        RunFlow runFlow = PlaneProgramManager.createFlow("branch");
        // Chains are tried in order: above 10, above 5, otherwise the default. Each chain
        // overwrites n with its label and adds y, and the branch drops y when it ends.
        runFlow.flowBegin()
                .branch().comment("n")
                .ifs(p -> p.get("n", Integer.class) > 10).comment("big")
                .execute(p -> p.put("y", 1).put("n", "big")).addc("y").comment("big")
                .exitIfs()
                .ifs(p -> p.get("n", Integer.class) > 5).comment("middle")
                .execute(p -> p.put("y", 1).put("n", "middle")).addc("y").comment("middle")
                .exitIfs()
                .defaults().comment("small")
                .execute(p -> p.put("y", 1).put("n", "small")).addc("y").comment("small")
                .exitDefaults()
                .branchEnd()
                .flowEnd();
        return runFlow;
    }

    @Test
    void branchRunsTheFirstChainThatHolds() throws Exception {
        //分支新增的y在分支结束后清除 已存在的n保留分支内写入的值
        for (int n : new int[]{20, 7, 1}) {
            // A fresh flow is built for each value. 20 takes the first chain; 7 fails the first
            // test and takes the second; 1 falls through to the default.
            Map<String, Object> data = run(branchFlow(), "n", n);
            trace.add(data.get("n"));
            assertFalse(data.containsKey("y"));
        }
        assertEquals(Arrays.asList("big", "middle", "small"), trace);
        // This flow has no initParam, so struct entry 0 is the branch itself. Its chains sit under
        // branch followed by a number counted from 1, which makes branch2 the middle chain: its
        // own comment plus a flow array holding its block's comment.
        assertEquals("{\"comment\":\"middle\",\"flow\":[{\"comment\":\"middle\"}]}", branchFlow().struct().getJSONObject(0).getJSONObject("branch2").toJSONString());
    }

    @Test
    void aloneBranchRunsOnlyWhenTheConditionHolds() throws Exception {
        for (boolean holds : new boolean[]{true, false}) {
            RunFlow runFlow = PlaneProgramManager.createFlow("alone");
            // When holds is true, the block overwrites holds with ran, and the y it added is
            // dropped at aloneBranchEnd. When false, the block is skipped and false comes back
            // unchanged.
            runFlow.flowBegin()
                    .aloneBranch(p -> p.get("holds", Boolean.class)).comment("holds")
                    .execute(p -> p.put("y", 1).put("holds", "ran")).addc("y").comment("y")
                    .aloneBranchEnd()
                    .flowEnd();
            Map<String, Object> data = run(runFlow, "holds", holds);
            trace.add(data.get("holds"));
            assertFalse(data.containsKey("y"));
        }
        // Trace: the true run yields ran, the false run yields the untouched false.
        assertEquals(Arrays.asList("ran", false), trace);
    }

    private RunFlow loopFlow() {
        RunFlow runFlow = PlaneProgramManager.createFlow("loop");
        // last is added before the loop, so the value written inside survives. The arguments name
        // the list key, then the element, index and size keys that exist only inside the loop.
        runFlow.flowBegin()
                .execute(p -> p.put("last", null)).addc("last").comment("last")
                .loop("list", "element", "index", "size").comment("loop")
                .execute(p -> trace.add(p.get("element") + ":" + p.get("index") + "/" + p.get("size"))).none().comment("trace")
                .execute(p -> p.put("last", p.get("element")).put("inner", 1)).addc("inner").comment("inner")
                .loopEnd()
                .flowEnd();
        return runFlow;
    }

    @Test
    void loopRunsItsBodyOncePerElement() throws Exception {
        // Only the List run's data is kept; the other two runs just extend the trace.
        Map<String, Object> data = run(loopFlow(), "list", Arrays.asList("a", "b"));
        run(loopFlow(), "list", new String[]{"c"});
        // A primitive int array is looped too; its element 3 is traced as 3:0/1.
        run(loopFlow(), "list", new int[]{3});
        assertEquals(Arrays.asList("a:0/2", "b:1/2", "c:0/1", "3:0/1"), trace);
        // last ends as b, the final element, because the key existed before the loop, unlike
        // inner.
        assertEquals("b", data.get("last"));
        // The element, index and size keys, and inner, which was added inside the body, are all
        // gone once the loop ends.
        assertFalse(data.containsKey("element") || data.containsKey("index") || data.containsKey("size") || data.containsKey("inner"));
        // A String is neither an array nor a collection, so running the loop throws
        // CannotLoopException.
        assertThrows(CannotLoopException.class, () -> run(loopFlow(), "list", "not a list"));
    }

    @Test
    void scopeRemovesTheKeysItAdded() throws Exception {
        RunFlow runFlow = PlaneProgramManager.createFlow("scope");
        // Inside the scope, a (already present) is overwritten and b is newly added.
        runFlow.flowBegin()
                .scope().comment("scope")
                .execute(p -> p.put("a", 2).put("b", 2)).addc("b").comment("a b")
                .scopeEnd()
                .flowEnd();
        Map<String, Object> data = run(runFlow, "a", 1);
        // The write to a outlives the scope, while b, which was added inside it, is removed.
        assertEquals(2, data.get("a"));
        assertFalse(data.containsKey("b"));
    }

    private RunFlow tryFlow(Exception thrown) {
        RunFlow runFlow = PlaneProgramManager.createFlow("try");
        // Handlers are matched in registration order. A NumberFormatException therefore stops at
        // the first handler, even though it is also an IllegalArgumentException and a
        // RuntimeException. The runtime handler reads the caught exception from the exception
        // parameter.
        runFlow.flowBegin()
                .trys().comment("try")
                .execute(p -> {
                    // The lambda captures the exception to throw; null lets the body finish
                    // normally.
                    if (thrown != null) {
                        throw thrown;
                    }
                }).none().comment("body")
                .catchs(NumberFormatException.class, p -> trace.add("number")).none().comment("number")
                .catchs(IllegalArgumentException.class, p -> trace.add("argument")).none().comment("argument")
                .catchs(RuntimeException.class, p -> trace.add(p.get("exception", Exception.class).getMessage())).none().comment("runtime")
                .finallys(p -> trace.add("finally")).none().comment("finally")
                .flowEnd();
        return runFlow;
    }

    @Test
    void tryRunsTheMatchingHandlerThenFinally() throws Exception {
        //按注册顺序匹配异常处理 没有匹配的异常在finally之后继续抛出
        run(tryFlow(new IllegalStateException("fail")), "a", 1);
        run(tryFlow(new NumberFormatException()), "a", 1);
        run(tryFlow(null), "a", 1);
        // A checked IOException matches none of the handlers, so it leaves run after finally has
        // executed.
        assertThrows(IOException.class, () -> run(tryFlow(new IOException()), "a", 1));
        // Expected trace: IllegalStateException reaches only the RuntimeException handler, which
        // records its message fail, then finally runs. NumberFormatException records number, then
        // finally. No exception records only finally. IOException records finally and then
        // propagates.
        assertEquals(Arrays.asList("fail", "finally", "number", "finally", "finally", "finally"), trace);
    }
}
