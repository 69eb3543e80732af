/*
 * Builds and runs a school flow whose starting map is created inside createFlow and attached with
 * initParam before flowBegin. A plain lambda step adds "schoolName" partway through the flow. The
 * main flow fills the men and women lists while looping over teachers and their students, then
 * copies teachers, men and women into classInfo. main prints the structure, runs the flow and
 * prints the result data.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.connect.RunResult;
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
 * 在流程中动态添加信息
 */
public class ProcessTest4 {

    /**
     * Returns a flow that is fully built with its starting map; no step executes until main calls
     * run.
     */
    public static RunFlow createFlow()throws Exception{
        //初始化一些测试所需要的参数
        Map map=new HashMap();
        // The two-argument AClass constructor is used here in place of the setters.
        map.put("class",new AClass("1","1"));
        // The schoolName step is a lambda that puts its own key, so it is followed by
        // lose().add("schoolName") to name that key. The Params steps name their key with add
        // inside the execute argument instead.
        RunFlow runFlow = PlaneProgramManager.createFlow("studentFlow");
        //封装为独立方法，创建流程示例
        runFlow.initParam(map).add("class").comment("初始化参数为，一年级一班信息")
                .flowBegin()
                //创建【班级基础信息】
                .execute(Params.get(ClassInfos::new).add("classInfo")).comment("创建【班级基础信息】")
                //设置【学校名称】
                .execute(param -> param.put("schoolName","实验小学")).lose().add("schoolName").comment("设置【学校名称】")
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



    public static void main(String[] args) throws Exception{
        RunFlow runFlow=createFlow();
        // The structure is printed before run, so it shows the steps as declared, not any values
        // that running produces.
        System.out.println(JSON.toJSONString(runFlow.struct(),
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat));
        // Executes the steps against the map that holds "class"; the loops over teachers and
        // students happen only here.
        RunResult result = runFlow.run();
        // What is printed depends on the toString of the data object that run returns.
        System.out.println(result.getData().toString());
    }



}
