/*
 * Builds a demonstration flow named "student" that walks a class's teachers and each teacher's
 * students, sorting every student into a male or a female list, then prints the flow's structure
 * as pretty JSON without ever running it. One parameter map seeded under "class" carries data
 * between steps, and each function reads keys that earlier steps put. So "teachers" must exist
 * before the outer loop, and "teacher" and "student" come from the loops. The steps between
 * signBegin and signEnd are tagged "queryTeacherAndStudent" so that, after the class object is
 * changed, repeat can refer to that section by name.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.function.ConditionFunction;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.param.Params;
import belnedor.plane.program.test.school.AClass;
import belnedor.plane.program.test.school.ClassInfos;
import belnedor.plane.program.test.school.Query;
import belnedor.plane.program.test.school.Student;
import belnedor.plane.program.test.school.Teacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类的例子中的步骤奇奇怪怪的，仅作为流程演示案例
 * 流程目的是遍历班级，在班级中查询老师，老师中查询学生，在将学生筛选到男生和女生的信息中
 */
public class ProcessTest2 {

    /**
     * The "comment" structure is chosen on the manager before createFlow, so the setting is
     * already in place when this flow is built and its struct is printed.
     */
    public static void main(String[] args) throws Exception {
        //使用备注的结构
        PlaneProgramManager.useStruct("comment");
        //初始化一些测试所需要的参数
        Map map=new HashMap();
        // teacherByClass reads this object back from the map, and the update step after signEnd
        // changes its grade and class number through these same setters.
        AClass aClass=new AClass();
        aClass.setClassNo("一");
        aClass.setGrade("一");
        map.put("class",aClass);

        //创建一些处理函数，这些函数重复使用
        //反正都是类似的，正常的项目中都是封装well的函数，而不是这样的代码片段
        //创建一个班级信息，获取所有老师，老师下的所有学生，在遍历过程中，将其根据性别加入到班级男生和班级女生集合中
        CodeBlockFunction initObject=param -> {
            //初始化基础信息
            param.put("classInfo",new ClassInfos());
            //初始化班级女生
            param.put("women",new ArrayList());
            //初始化班级男生
            param.put("men",new ArrayList());
        };
        // Reads "class" as an AClass and stores the query result under "teachers", the key the
        // outer loop is given as its source.
        CodeBlockFunction teacherByClass=param -> {
            List<Teacher>teachers=Query.teacherByClass(param.get("class",AClass.class));
            //以下就是设置扭转后的结果，设置某些参数数据
            param.put("teachers",teachers);
        };
        // Reads the current "teacher" set by the outer loop and stores the result under
        // "students", the source of the inner loop; each teacher's pass replaces the previous
        // list.
        CodeBlockFunction studentByTeacher=param -> {
            List<Student>students=Query.studentByTeacher(param.get("teacher",Teacher.class));
            //以下就是设置扭转后的结果，设置某些参数数据
            param.put("students",students);
        };
        // The boolean decides the branch: true sends the current "student" down the ifs path, and
        // false sends it to defaults.
        ConditionFunction isMan=param -> param.get("student",Student.class).isMan();
        //参考的学生对比函数，接收一个当前对象，自定义参数进行比较，简单代码就不写那么多了
        CodeBlockFunction addManList=param -> param.get("men",List.class).add(param.get("student"));
        CodeBlockFunction addWomenList=param -> param.get("women",List.class).add(param.get("student"));
        //将【班级老师】、【班级学生】、【班级男生】、【班级女生】、【班级基本信息】放入【班级信息】中
        CodeBlockFunction fullInfo=null;
        CodeBlockFunction addClasses =null;
        //开始流程创建，在各种数据源中，获取条件判断数据，后期执行可以更改条件，实现自动流程化
        RunFlow runFlow = PlaneProgramManager.createFlow("student");
        // The names after each execute match the keys that step puts into the map. addc lists
        // initObject's three keys, add names the single key from setClasses, and none follows
        // steps that only change values already present.
        runFlow.initParam(map).add("class").comment("初始化参数为，一年级一班信息")
                .flowBegin()
                .execute(setClasses).lose().add("classesInfo").comment("创建【班级信息集合】")
                .signBegin("queryTeacherAndStudent").comment("查询班级所有老师、所有学生信息,并放入【班级信息集合】")
                .execute(initObject).addc("classInfo","women","men").comment("创建【班级基础信息】、【班级女生集合】、【班级男生集合】")
                .execute(teacherByClass).addc("teachers").comment("查询【班级所有老师】")
                    .loop("teachers","teacher").comment("遍历获取每个老师，分管学生")
                    .execute(studentByTeacher).addc("students").comment("查询老师所有学生")
                        .loop("students","student").comment("遍历老师的所有学生,并放入不同性别的的学生集合中")
                        //分类判断，分为男生分支和女生分支
                        .branch().comment("判断性别")
                            .ifs(isMan).comment("如果是男生")
                                .execute(addManList).none().comment("将当前学生信息放入【班级男生集合】")
                                .exitIfs().defaults().comment("如果是女生")
                                .execute(addWomenList).none().comment("将当前学生信息放入【班级女生集合】")
                            .exitDefaults()
                        .branchEnd()
                    .loopEnd()
                .loopEnd()
                .execute(fullInfo).none().comment("将【班级老师】、【班级学生】、【班级男生】、【班级女生】、【班级基本信息】放入【班级信息】中")
                .execute(addClasses).none().comment("将【班级信息】放入【班级信息集合】")
                .signEnd("queryTeacherAndStudent")
                .execute(Params.get("class",AClass.class).update(AClass::setGrade,"1").update(AClass::setClassNo,"2")).comment("将信息重置为一年级二班")
                .repeat("queryTeacherAndStudent").comment("将一年级二班所有信息放入【班级信息集合】")
                .flowEnd()
                ;
        // Only the structure is serialized here; WriteMapNullValue keeps null-valued entries in
        // the output instead of dropping them.
        System.out.println(JSON.toJSONString(runFlow.struct(),
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat));
    }

    /**
     * Being a static field, it is initialized when the class loads, before main builds the flow
     * that uses it.
     */
    private static CodeBlockFunction setClasses=param -> param.put("classesInfo",new ArrayList());
}
