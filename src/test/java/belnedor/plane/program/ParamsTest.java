/*
 * Checks the Params tool inside running flows: creating or fetching a value, transforming it with
 * then, mutating it with update or updateLink, storing it with add, and turning it into a branch
 * condition with compare. A Params passed to execute goes straight to comment, without the add
 * declaration that lambda blocks need. Runs reuse ControlUnitTest.run, so each flow starts with
 * one declared parameter while the check-param proxy is on.
 */
package belnedor.plane.program;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.exception.ExecuteParamToolException;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.param.Params;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.struct.StructName;
import belnedor.plane.program.test.school.AClass;
import belnedor.plane.program.test.school.ClassInfos;
import belnedor.plane.program.test.school.Query;
import belnedor.plane.program.test.school.Student;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static belnedor.plane.program.ControlUnitTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ParamsTest {
    private final List<String> trace = new ArrayList<>();

    @BeforeEach
    void reset() {
        // Same static reset as in ControlUnitTest, so proxies selected by other test classes do
        // not leak in.
        PlaneProgramManager.useProxy(ProxyName.CHECK_PARAM_PROXY);
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
    }

    @Test
    void toolsPutAndLinkValues() throws Exception {
        Student student = new Student("s", "1", "1", "1", true);
        RunFlow runFlow = PlaneProgramManager.createFlow("params");
        // men starts as a new empty list; teachers comes from Query::teacherByClass applied to the
        // class parameter; student is a fixed object. updateLink then calls List.add on the men
        // list with the student parameter and adds no key.
        runFlow.flowBegin()
                .execute(Params.get(ArrayList::new).add("men")).comment("men")
                .execute(Params.get("class", AClass.class).then(Query::teacherByClass).add("teachers")).comment("teachers")
                .execute(Params.get(() -> student).add("student")).comment("student")
                .execute(Params.get("men", List.class).updateLink(List::add, "student")).comment("add")
                .flowEnd();
        Map<String, Object> data = run(runFlow, "class", new AClass("1", "1"));
        // men holds the student because updateLink mutated the list already stored under that key.
        assertEquals(Arrays.asList(student), data.get("men"));
        assertEquals(3, ((List) data.get("teachers")).size());
    }

    @Test
    void updateChangesTheObjectUnderItsKey() throws Exception {
        AClass aClass = new AClass("1", "1");
        RunFlow runFlow = PlaneProgramManager.createFlow("update");
        // Each update fetches the AClass stored under class and calls one setter on it. There is
        // no add, so no key changes.
        runFlow.flowBegin()
                .execute(Params.get("class", AClass.class).update(AClass::setGrade, "2").update(AClass::setClassNo, "3")).comment("update")
                .flowEnd();
        run(runFlow, "class", aClass);
        // The assertion reads the caller's own object, so it passes only if the flow's parameter
        // was that same object.
        assertEquals("2/3", aClass.getGrade() + "/" + aClass.getClassNo());
    }

    private RunFlow judgeFlow() {
        RunFlow runFlow = PlaneProgramManager.createFlow("judge");
        // then maps the Student to its Boolean isMan, and compare(Object::equals, true) tests it
        // against true.
        runFlow.flowBegin()
                .branch().comment("man")
                .ifs(Params.judege("student", Student.class).then(Student::isMan).compare(Object::equals, true)).comment("man")
                .execute(p -> trace.add("man")).none().comment("man")
                .exitIfs()
                .defaults().comment("woman")
                .execute(p -> trace.add("woman")).none().comment("woman")
                .exitDefaults()
                .branchEnd()
                .flowEnd();
        return runFlow;
    }

    @Test
    void judgePicksTheChain() throws Exception {
        run(judgeFlow(), "student", new Student("a", "1", "1", "1", true));
        run(judgeFlow(), "student", new Student("b", "1", "1", "1", false));
        ClassInfos empty = new ClassInfos();
        empty.setStudents(new ArrayList<>());
        ClassInfos full = new ClassInfos();
        full.setStudents(Arrays.asList(new Student("c", "1", "1", "1", true)));
        // The standalone branch runs only when the student list is empty, so the empty class adds
        // one enroll and the full class adds none.
        for (ClassInfos classInfos : new ClassInfos[]{empty, full}) {
            RunFlow runFlow = PlaneProgramManager.createFlow("empty");
            runFlow.flowBegin()
                    .aloneBranch(Params.judege("class", ClassInfos.class).then(ClassInfos::getStudents).compare(List::isEmpty)).comment("empty")
                    .execute(p -> trace.add("enroll")).none().comment("enroll")
                    .aloneBranchEnd()
                    .flowEnd();
            run(runFlow, "class", classInfos);
        }
        // Trace: man from the first student, woman from the second, then one enroll from the empty
        // class.
        assertEquals(Arrays.asList("man", "woman", "enroll"), trace);
    }

    @Test
    void failingStepThrowsExecuteParamToolException() {
        RunFlow runFlow = PlaneProgramManager.createFlow("fail");
        // The class parameter holds an AClass but the tool asks for a Student. Params.value wraps
        // the RuntimeException raised while fetching into ExecuteParamToolException.
        runFlow.flowBegin().execute(Params.get("class", Student.class).add("student")).comment("wrong type").flowEnd();
        assertThrows(ExecuteParamToolException.class, () -> run(runFlow, "class", new AClass()));
    }
}
