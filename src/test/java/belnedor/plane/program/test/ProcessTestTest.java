/*
 * Runs ProcessTest's flow on a given class and checks how many students it collects and how it
 * splits them into men and women.
 */
package belnedor.plane.program.test;

import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.struct.StructName;
import belnedor.plane.program.test.school.AClass;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProcessTestTest {

    @Test
    void eachTeachersStudentsAreSortedOnce() throws Exception {
        PlaneProgramManager.useProxy();
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
        //这些key在流程之前已存在 异常域结束后保留流程写入的值
        Map<String, Object> init = new HashMap<>();
        init.put("class", new AClass("1", "1"));
        // These entries are null but present, so the keys exist before the flow runs.
        init.put("students", null);
        init.put("men", null);
        init.put("women", null);
        Map<String, Object> data = ProcessTest.createFlow(init).run().getData();
        // The 9 students are split into 6 men and 3 women, which add up to the whole list.
        assertEquals("9 6 3", ((List) data.get("students")).size() + " " + ((List) data.get("men")).size() + " " + ((List) data.get("women")).size());
    }
}
