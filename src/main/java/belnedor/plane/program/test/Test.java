/*
 * Registers a timing proxy, switches on three proxies by name, builds a flow whose single-branch
 * step prints "good!" when "isDelicious" is true, and prints that flow's structure. Further flows
 * test whether a class has no students, written once as lambdas and once with Params.judege, and
 * that pair appears twice; main never calls run.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.param.Params;
import belnedor.plane.program.test.school.ClassInfos;

import java.util.List;

public class Test {

    public static void main(String[] args)throws Exception{
        // The proxy is registered under "runTime" with index 3 before useProxy names "runTime"
        // among the three proxies it switches on.
        PlaneProgramManager.registerProxy(new TestProxy("runTime",3));
        PlaneProgramManager.useProxy("checkParam","speed","runTime");
        RunFlow runFlow =PlaneProgramManager.createFlow("studentFlow");
        // The first step always puts true under "isDelicious", so whenever the flow runs, the
        // aloneBranch condition holds and the "good!" step follows.
        runFlow.flowBegin().execute(param -> param.put("isDelicious",true)).addc("isDelicious").comment("评价")
                .aloneBranch(param -> param.get("isDelicious",boolean.class))
                .comment("如果美味")
                .execute(param -> System.out.println("good!"))
                .none()
                .comment("夸奖")
                .aloneBranchEnd()
                .flowEnd();

        JSONArray struct = runFlow.struct();
        // The struct is serialized at once, before the later flowBegin blocks are declared, so the
        // output covers only the first flow.
        System.out.println(JSON.toJSONString(struct,
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat));
        //判断空集合对象
        runFlow.flowBegin()
                .aloneBranch(param -> param.get("class",ClassInfos.class).getStudents().isEmpty()).comment("如果班级没有学生")
                .execute(param -> System.out.println("Enroll new students")).none().comment("招生")
                .aloneBranchEnd()
                .flowEnd();
        //使用快捷参数方式实现
        runFlow.flowBegin()
                .aloneBranch(Params.judege("class", ClassInfos.class).then(ClassInfos::getStudents).compare(List::isEmpty)).comment("如果班级没有学生")
                .execute(param -> System.out.println("Enroll new students")).none().comment("招生")
                .aloneBranchEnd()
                .flowEnd();

        //判断空集合对象
        runFlow.flowBegin()
                .aloneBranch(param -> param.get("class",ClassInfos.class).getStudents().isEmpty()).comment("如果班级没有学生")
                .execute(param -> System.out.println("Enroll new students")).none().comment("招生")
                .aloneBranchEnd()
                .flowEnd();
        //使用快捷参数方式实现
        runFlow.flowBegin()
                .aloneBranch(Params.judege("class", ClassInfos.class).then(ClassInfos::getStudents).compare(List::isEmpty)).comment("如果班级没有学生")
                .execute(param -> System.out.println("Enroll new students")).none().comment("招生")
                .aloneBranchEnd()
                .flowEnd();
    }
}
