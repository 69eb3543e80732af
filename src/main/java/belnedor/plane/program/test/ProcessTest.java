/*
 * Builds a flow that gathers one class's teachers and its students, split by gender, into a list
 * of class-info objects, then prints the flow's structure. createFlow only assembles the flow from
 * the given initial parameters, while main supplies those parameters and serializes the struct
 * output.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.param.Params;
import belnedor.plane.program.test.school.AClass;
import belnedor.plane.program.test.school.ClassInfos;
import belnedor.plane.program.test.school.Query;
import belnedor.plane.program.test.school.Student;
import belnedor.plane.program.test.school.Teacher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessTest {

    /**
     * Expects initParam to hold an AClass under class, the key the flow declares with add.
     */
    public static RunFlow createFlow(Map initParam) throws Exception {
        // Values travel between steps by key. The caller-supplied class yields className and
        // teachers through Query, and each teacher yields teacherStudents. List::addAll appends
        // teacherStudents to students, and each of its members goes to men when Student::isMan
        // compares equal to true and to women otherwise. Those lists, teachers and class are then
        // set on classInfo, which is added to classesInfo. The collection keys are created by
        // ArrayList::new or ClassInfos::new steps before the loops use them.
        RunFlow runFlow = PlaneProgramManager.createFlow("studentFlow");
        // The whole body sits inside trys. The teachers loop encloses the students loop and the
        // gender branch, and both are closed by the two loopEnd calls before the classInfo block.
        // The catch handler prints the exception, and finallys is followed directly by flowEnd.
        runFlow.initParam(initParam).add("class").comment("初始化参数为，一年级一班信息").flowBegin()
                .trys().comment("流程异常处理")
                .execute(setSchoolName).lose().add("schoolName").comment("设置【学校名称】")
                .execute(Params.get(ArrayList::new).add("classesInfo")).comment("创建【班级信息集合】")
                .execute(Params.get(ClassInfos::new).add("classInfo")).comment("创建【班级基础信息】")
                .execute(Params.get("class", AClass.class).then(Query::aClass).then(AClass::getClassName).add("className")).comment("设置【班级名称】")
                .execute(Params.get("class", AClass.class).then(Query::teacherByClass).add("teachers")).comment("查询并设置【班级所有老师】")
                .execute(Params.get(ArrayList::new).add("women")).comment("创建【班级女生集合】")
                .execute(Params.get(ArrayList::new).add("men")).comment("创建【班级男生集合】")
                .execute(Params.get(ArrayList::new).add("students")).comment("创建【班级学生集合】")
                .loop("teachers", "teacher").comment("遍历获取每个老师，分管学生")
                .execute(Params.get("teacher", Teacher.class).then(Query::studentByTeacher).add("teacherStudents")).comment("查询老师所有学生")
                .execute(Params.get("students",List.class).<Collection>updateLink(List::addAll,"teacherStudents")).comment("将当前老师的学生放到【班级学生集合】")
                .loop("teacherStudents", "student").comment("遍历老师的所有学生,并放入不同性别的的学生集合中")
                .branch().comment("判断性别")
                .ifs(Params.judege("student", Student.class).then(Student::isMan).compare(Object::equals, true)).comment("如果是男生")
                .execute(Params.get("men",List.class).updateLink(List::add,"student")).comment("将当前学生信息放入【班级男生集合】")
                .exitIfs()
                .defaults().comment("如果是女生")
                .execute(Params.get("women",List.class).updateLink(List::add,"student")).comment("将当前学生信息放入【班级女生集合】")
                .exitDefaults()
                .branchEnd()
                .loopEnd()
                .loopEnd()
                .execute(Params.get("classInfo",ClassInfos.class).updateLink(ClassInfos::setTeachers, "teachers")
                        .updateLink(ClassInfos::setStudents, "students")
                        .updateLink(ClassInfos::setMen, "men")
                        .updateLink(ClassInfos::setWomen, "women")
                        .updateLink(ClassInfos::setaClass, "class"))
                .comment("将【班级老师】、【班级学生】、【班级男生】、【班级女生】、【班级基本信息】放入【班级信息】中")
                .execute(Params.get("classesInfo",List.class).updateLink(List::add, "classInfo")).comment("将【班级信息】放入【班级信息集合】")
                .catchs(Exception.class, param -> param.get("exception", Exception.class).printStackTrace()).none().comment("异常处理").finallys()
                .flowEnd();
        // The flow is returned neither composed nor run; callers choose which of compose, struct
        // and run to call.
        return runFlow;
    }


    public static void main(String[] args) throws Exception {
        // The AClass carries only classNo and grade, both "一", and is stored under the class key
        // the flow reads.
        Map initParam = new HashMap();
        AClass aClass = new AClass();
        aClass.setClassNo("一");
        aClass.setGrade("一");
        initParam.put("class", aClass);

        RunFlow runFlow = createFlow(initParam);
        // Only the structure is printed; the flow is neither composed nor run here.
        System.out.println(JSON.toJSONString(runFlow.struct(), new SerializerFeature[]{
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat}));
    }

    /**
     * Static initializers run when the class is initialized, before main, so this field is set by
     * the time createFlow uses it.
     */
    private static CodeBlockFunction setSchoolName = (param) -> param.put("schoolName", "实验小学");

}
