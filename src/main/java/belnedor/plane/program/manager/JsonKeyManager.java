/*
 * Holds the key strings used in the JSON that proxies and structs write, plus the order those keys
 * take in struct JSON. One shared instance is reached through getJsonKey. Its fields are public
 * and not final, so reassigning one changes the key for every reader of that instance.
 */
package belnedor.plane.program.manager;

import java.util.Arrays;
import java.util.List;

/**
 * 代理与结构体json中使用的key
 */
public class JsonKeyManager {
    /**
     * Created eagerly, so getJsonKey returns this same object on every call.
     */
    private static final JsonKeyManager jsonKey = new JsonKeyManager();
    //循环子级
    public String childLoopKey = "loop";
    //局部变量子级
    public String scopeKey = "scope";
    //异常处理子级
    public String tryKey = "try";
    //异常捕获子级
    public String catchKey = "catch";
    //finally子级
    public String finallyKey = "finally";
    //条件分支子级(后接分支序号)
    public String branchKey = "branch";
    //单独分支子级
    public String aloneBranchKey = "aloneBranch";
    //重复标签子级
    public String repeatKey = "repeat";
    //分支内的流程
    public String flowKey = "flow";
    //描述
    public String commentKey = "comment";
    //执行前的参数
    public String beforeRunParamsKey = "beforeRunParams";
    //执行后的参数
    public String afterParamsKey = "afterRunParams";
    //执行耗时(毫秒)
    public String flowRunSpeedKey = "runSpeed";
    //标签的描述
    public String flowSignCommentKey = "signComment";
    //重复的标签名称
    public String repeatFlowSignNameKey = "repeatSignName";
    //标签第几次重复
    public String repeatTimeKey = "repeatTime";
    //重复的描述
    public String repeatCommentKey = "repeatComment";
    //所在的标签名称
    public String flowBelongSignNameKey = "belongSignName";

    /**
     * 获取json中使用的key
     *
     * @return json中使用的key
     */
    public static JsonKeyManager getJsonKey() {
        return jsonKey;
    }

    /**
     * 结构体json的key顺序
     *
     * @return 排序后的key
     */
    public List<String> getKeySort() {
        // Builds a new fixed-size list on each call. branchKey, repeatKey, flowKey, the two
        // run-param keys and runSpeed are not in the ordering.
        return Arrays.asList(commentKey, flowBelongSignNameKey, flowSignCommentKey, repeatFlowSignNameKey, repeatTimeKey, repeatCommentKey,
                childLoopKey, scopeKey, tryKey, catchKey, finallyKey, aloneBranchKey);
    }
}
