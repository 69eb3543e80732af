/*
 * Builds a sample flow with the fluent RunFlow builder and prints both its structure and its run
 * result. The check-param and speed proxies and the comment struct are switched on before the flow
 * is created, and compose is called before struct and run. The flow adds keys a, b and list,
 * branches on a, loops over list, and marks a section as sign that it then repeats three times.
 */
package belnedor.plane.program.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.connect.RunResult;
import belnedor.plane.program.exception.ExecuteParamToolException;
import belnedor.plane.program.function.CodeBlockFunction;
import belnedor.plane.program.manager.PlaneProgramManager;
import belnedor.plane.program.param.Params;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.struct.StructName;

import java.util.HashMap;

public class FlowTest {

    public void test() throws ExecuteParamToolException {

        // Builds a check that reads the size of a new HashMap and compares it with 12 using
        // Integer::equals; the returned object is not used, and main never calls test.
        Params.judege(HashMap::new).then(HashMap::size).compare(Integer::equals,12);

    }


    public static void main(String[] args) throws Exception{

        //初始化代理类
        PlaneProgramManager.useProxy(ProxyName.CHECK_PARAM_PROXY, ProxyName.SPEED_PROXY);
        PlaneProgramManager.useStruct(StructName.COMMENT_STRUCT);
        RunFlow runFlow = PlaneProgramManager.createFlow("test");
        // The first two execute blocks write exactly the keys their addc calls name. With a set to
        // 30, only the second ifs condition is true, and list holds the single value 1.
        runFlow.initParam(new HashMap<>())
                .none().comment("初始化")
                .flowBegin()
                    .execute(param -> {
                        System.out.println("11111");
                        param.put("a", 30);
                    }).addc("a").comment("添加a")
                    .execute(param -> {
                        System.out.println("22222");
                        param.put("b", 30);
                        Integer[] nums = {1};
                        param.put("list", nums);
                    }).addc("b","list").comment("添加b")
                    .signBegin("sign").comment("测试Repeat")
                    .branch().comment("判断当前a的值")
                        .ifs(p -> p.get("a", Integer.class) == 20).comment("如果等于20")
                        .execute(p -> {
                            System.out.println("a==20");
                        })
                        .none().comment("打印20")
                        .exitIfs()
                        .ifs(p -> p.get("a", Integer.class) == 30).comment("如果等于30")
                        .execute(p -> {
                            System.out.println("a==30");
                        })
                        .none().comment("打印30")
                        .exitIfs()
                    .branchEnd()
                    .loop("list", "element").comment("循环数组")
                    .execute(p -> {
                        System.out.println(p.get("element"));
                        p.put("tmp", p.get("element"));
                    })
                    .none().comment("循环打印")
                    .loopEnd()
                    .signEnd("sign")
                    .repeat("sign").comment("复用repeat1")
                    .repeat("sign").comment("复用repeat2")
                    .repeat("sign").comment("复用repeat3")
                .flowEnd();
        //运行编译
        runFlow.compose();
        // WriteMapNullValue keeps keys whose value is null in the printed JSON.
        String comment = JSON.toJSONString(runFlow.struct(), new SerializerFeature[]{
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat});
        System.out.println(comment);
        System.out.println("---------------------------------------");

        // Prints the data of the RunResult in the same format.
        RunResult result = runFlow.run();
        String json = JSON.toJSONString(result.getData(), new SerializerFeature[]{
                SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteDateUseDateFormat});
        System.out.println(json);
        System.out.println("------------------------------------");
    }






    /**
     * Shows that a CodeBlockFunction can be written as a one-argument lambda; it does nothing and
     * is never called.
     */
    public void test2() {
        CodeBlockFunction function=(param)-> {};
    }
}
