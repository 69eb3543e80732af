/*
 * Flow-wide state shared by every connect built from the same root: the ordered proxy list and the
 * struct used when compiling every unit, plus the name-to-sign map that signBegin fills and repeat
 * reads.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.proxy.CodeBlockProxy;
import belnedor.plane.program.struct.CodeBlockStruct;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装流程的上下文
 */
public class CodeBlockContext {
    //创建流程时使用的代理(按顺序)
    private List<CodeBlockProxy> proxys;
    //创建流程时使用的结构体
    private CodeBlockStruct struct;
    //流程中的标签 <标签名称，标签>
    private Map<String, SignCodeBlockCompose> signs = new LinkedHashMap<>();

    /**
     * 组装流程的上下文
     *
     * @param proxys 使用的代理
     * @param struct 使用的结构体
     */
    public CodeBlockContext(List<CodeBlockProxy> proxys, CodeBlockStruct struct) {
        this.proxys = proxys;
        this.struct = struct;
    }

    public List<CodeBlockProxy> getProxys() {
        return proxys;
    }

    public CodeBlockStruct getStruct() {
        return struct;
    }

    /**
     * The live map is returned so callers can register and look up signs in place.
     */
    public Map<String, SignCodeBlockCompose> getSigns() {
        return signs;
    }
}
