/*
 * Runs ProcessTest4's flow with the default proxy and the comment struct, then checks the
 * classInfo it builds and the sizes of the lists it collects.
 */
package belnedor.plane.program.test;

import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.struct.StructName;
import belnedor.plane.program.test.school.ClassInfos;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProcessTest4Test {

    @Test
    void classInfoHoldsTeachersMenAndWomen() throws Exception {
        PlaneProgramManager.useProxy();
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
        Map<String, Object> data = ProcessTest4.createFlow().run().getData();
        // classInfo's string must embed the same teachers, men and women lists stored in the data,
        // while students and aClass stay null.
        assertEquals("ClassInfos{teachers=" + data.get("teachers") + ", students=null, men=" + data.get("men") + ", women=" + data.get("women") + ", aClass=null}",
                data.get("classInfo").toString());
        // The flow should yield 3 teachers, 6 men and 3 women.
        assertEquals("3 6 3", ((List) data.get("teachers")).size() + " " + ((List) data.get("men")).size() + " " + ((List) data.get("women")).size());
    }
}
