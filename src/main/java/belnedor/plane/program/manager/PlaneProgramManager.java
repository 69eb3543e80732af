/*
 * Keeps static, global registries of proxies and structs, looked up by name, along with the
 * current choice of which of them new flows will use. registerProxy and registerStruct fill the
 * maps. useProxy and useStruct pick entries from those maps. createFlow then passes the current
 * choice into each new RunFlow's CodeBlockContext. Because useProxy replaces the list instead of
 * editing it, and useStruct reassigns the field, a later selection does not reach flows that were
 * already created. The static block registers the built-in check-param and speed proxies and the
 * comment struct, and it selects that struct; no proxy is selected until useProxy is called.
 */
package belnedor.plane.program.manager;

import belnedor.plane.program.connect.CodeBlockContext;
import belnedor.plane.program.connect.RunFlow;
import belnedor.plane.program.proxy.CheckParamProxy;
import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.proxy.ProxyName;
import belnedor.plane.program.proxy.SpeedProxy;
import belnedor.plane.program.struct.CodeBlockStruct;
import belnedor.plane.program.struct.CommentStruct;
import belnedor.plane.program.struct.StructName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装流程管理
 */
public class PlaneProgramManager {
    //已注册的代理 <代理名称，代理>
    private static final Map<String, CodeBlockProxy> proxys = new HashMap<>();
    //已注册的结构体 <结构体名称，结构体>
    private static final Map<String, CodeBlockStruct> structs = new HashMap<>();
    //使用中的代理(按顺序)
    private static List<CodeBlockProxy> useProxys = new ArrayList<>();
    //使用中的结构体
    private static CodeBlockStruct useStruct;

    static {
        registerProxy(new CheckParamProxy(ProxyName.CHECK_PARAM_PROXY));
        registerProxy(new SpeedProxy(ProxyName.SPEED_PROXY));
        registerStruct(new CommentStruct(StructName.COMMENT_STRUCT));
        useStruct(StructName.COMMENT_STRUCT);
    }

    /**
     * 注册代理
     *
     * @param proxy 代理
     */
    public static void registerProxy(CodeBlockProxy proxy) {
        // Registering a name that already exists replaces the earlier proxy stored under it.
        proxys.put(proxy.getName(), proxy);
    }

    /**
     * 注册结构体
     *
     * @param struct 结构体
     */
    public static void registerStruct(CodeBlockStruct struct) {
        structs.put(struct.getName(), struct);
    }

    /**
     * 之后创建的流程使用这些代理 按代理顺序执行
     *
     * @param proxyNames 代理名称
     */
    public static void useProxy(String... proxyNames) {
        List<CodeBlockProxy> list = new ArrayList<>();
        for (String proxyName : proxyNames) {
            list.add(proxys.get(proxyName));
        }
        // Sorting requires CodeBlockProxy to be Comparable. As the tests show, the resulting order
        // follows each proxy's index, not the order in which names were passed.
        Collections.sort(list);
        // Calling with no names leaves an empty list, so flows created afterwards run without
        // proxies.
        useProxys = list;
    }

    /**
     * 之后创建的流程使用这个结构体
     *
     * @param structName 结构体名称
     */
    public static void useStruct(String structName) {
        useStruct = structs.get(structName);
    }

    /**
     * 创建组装流程
     *
     * @param flowName 业务组装流程的名称
     * @return 组装流程
     */
    public static RunFlow createFlow(String flowName) {
        // Each flow captures the proxies and struct that are selected at this moment.
        return new RunFlow(flowName, new CodeBlockContext(useProxys, useStruct));
    }
}
