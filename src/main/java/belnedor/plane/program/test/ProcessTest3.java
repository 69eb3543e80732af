/*
 * Builds the school flow in its own method using Params helper chains instead of lambdas, then
 * main adds two more flows, attaches the starting map, prints the structure, runs the flow and
 * prints the result data. A chain such as Params.get(key, type).then(fn).add(name) reads a stored
 * value or creates a new one, maps it and stores it under a name. updateLink calls a method on a
 * stored object with another key's value, for example List::add with "student".
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.connect.RunResult;
import belnedor.plane.program.function.CodeBlockFunction;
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

public class ProcessTest3 {

    public static RunFlow createFlow(Map map)throws Exception{
        // The gender test compares isMan's result with true through Object::equals. After both
        // loops, classInfo receives the "teachers", "men" and "women" values through its three
        // setters.
        RunFlow runFlow = PlaneProgramManager.createFlow("studentFlow");
        //封装为独立方法，创建流程示例
        runFlow.flowBegin()
                //创建【班级基础信息】
                .execute(Params.get(ClassInfos::new).add("classInfo")).comment("创建【班级基础信息】")
                //创建【班级女生集合】
                .execute(Params.get(ArrayList::new).add("women")).comment("创建【班级女生集合】")
                //创建【班级男生集合】
                .execute(Params.get(ArrayList::new).add("men")).comment("创建【班级男生集合】")
                //设置【班级所有老师】
                .execute(Params.get("class",AClass.class).then(Query::teacherByClass).add("teachers")).comment("查询并设置【班级所有老师】")
                .loop("teachers","teacher").comment("遍历获取每个老师，分管学生")
                //查询老师学生
                .execute(Params.get("teacher",Teacher.class).then(Query::studentByTeacher).add("teacherStudents")).comment("查询老师所有学生")
                .loop("teacherStudents","student").comment("遍历老师的所有学生,并放入不同性别的的学生集合中")
                .branch().comment("判断性别")
                .ifs(Params.judege("student",Student.class).then(Student::isMan).compare(Object::equals,true)).comment("如果是男生")
                .execute(Params.get("men",List.class).updateLink(List::add,"student")).comment("将当前学生信息放入【班级男生集合】")
                .exitIfs().defaults().comment("如果是女生")
                .execute(Params.get("women",List.class).updateLink(List::add,"student")).comment("将当前学生信息放入【班级女生集合】")
                .exitDefaults()
                .branchEnd()
                .loopEnd()
                .loopEnd()
                .execute(Params.get("classInfo",ClassInfos.class).updateLink(ClassInfos::setTeachers,"teachers").updateLink(ClassInfos::setMen,"men").updateLink(ClassInfos::setWomen,"women")).comment("将【班级老师】、【班级男生】、【班级女生】放入【班级信息】中")
                .flowEnd();
        return runFlow;
    }

    private static CodeBlockFunction setSchoolName=param -> param.put("schoolName","实验小学");

    public static void main(String[] args) throws Exception{
        Map map=initParam();
        RunFlow runFlow=createFlow(map);
        // These flowBegin calls take 3 and then 1 and are declared in that order after the main
        // flow. Each holds only an empty lambda, so each adds a structure entry but changes no map
        // value.
        runFlow.flowBegin(3).execute(param -> {}).none().comment("第三个流程").flowEnd();
        runFlow.flowBegin(1).execute(param -> {}).none().comment("第二个流程").flowEnd();
        // The starting map is attached only after all flows are declared, but before struct and
        // run; the flow's first query reads the "class" key it supplies.
        runFlow.initParam(map).add("class").comment("初始化参数为，一年级一班信息");
        System.out.println(JSON.toJSONString(runFlow.struct(),
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat));
        // Running is what fills "men", "women" and "classInfo"; the struct printed above only
        // describes the steps.
        RunResult result = runFlow.run();
        // What is printed depends on the toString of the data object that run returns.
        System.out.println(result.getData().toString());
    }

    /**
     * Produces a map with the single key "class", holding an AClass with grade "1" and class
     * number "1", which Query.teacherByClass receives in the first query step.
     */
    private static Map initParam(){
        //初始化一些测试所需要的参数
        Map map=new HashMap();
        AClass aClass=new AClass();
        aClass.setClassNo("1");
        aClass.setGrade("1");
        map.put("class",aClass);
        return map;
    }



}
